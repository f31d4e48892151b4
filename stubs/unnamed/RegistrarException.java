// WhisperLink's RPC exception (Thrift's TException role; missing piece).
package unnamed;

public class RegistrarException extends Exception {
    public RegistrarException(String message) { super(message); }

    public RegistrarException(String message, Throwable cause) { super(message, cause); }

    public RegistrarException(Throwable cause) { super(cause); }
}
