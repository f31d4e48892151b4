// WhisperLink's connection exception (missing piece): a failed connection with its WhisperLink error code.
package unnamed;

public class ConnectionException extends TransportException {
    public ConnectionException(int code) { super(code, "Error code " + code); }

    public ConnectionException(int code, String message) { super(code, message); }

    public ConnectionException(int code, Throwable cause) { super(code, cause); }
}
