// WhisperLink's retry signal (missing piece): the connection may succeed on another attempt.
package unnamed;

public class RetryException extends Exception {
    public final Exception cause;

    public RetryException(ConnectionException cause) {
        super(cause);
        this.cause = cause;
    }
}
