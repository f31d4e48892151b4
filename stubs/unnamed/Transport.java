// WhisperLink's transport (Thrift's TTransport role; missing piece): hands on to a libthrift transport, a TSocket on loopback.
package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class Transport {
    public final TTransport io;

    public Transport(TTransport io) { this.io = io; }

    /** libthrift's transport codes (1 not open, 3 timed out, 4 end of file) are kept; other faults give 0. */
    public static TransportException failed(TException e) {
        return new TransportException(e instanceof TTransportException ? ((TTransportException) e).getType() : 0, e);
    }

    public void open() throws TransportException {
        try {
            if (io != null && !io.isOpen()) io.open();
        } catch (TTransportException e) {
            throw failed(e);
        }
    }

    public void close() {
        if (io != null) io.close();
    }

    public boolean isOpen() { return io != null && io.isOpen(); }
}
