package unnamed;

import java.io.IOException;

/**
 * IOException subclass that only passes its message to IOException.
 */
public final class IoFailureException extends IOException {
    public IoFailureException(String message) {
        super(message);
    }
}
