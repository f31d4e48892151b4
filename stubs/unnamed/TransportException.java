// WhisperLink's transport exception (Thrift's TTransportException role; missing piece): code 1 not open, 3 timed out, 4 end of file.
package unnamed;

import org.apache.thrift.TException;

public class TransportException extends TException {
    public int code;

    public TransportException(String message) { super(message); }

    public TransportException(int code, String message) {
        super(message);
        this.code = code;
    }

    public TransportException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
