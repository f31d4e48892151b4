// WhisperLink's server base (Thrift's TServer role; missing piece): the running flag and the protocol made for each connection.
package unnamed;

public abstract class BaseServer {
    public static final Args<?> DEFAULT = new Args<>();
    public boolean running;
    public final ProtocolFactory inputProtocolFactory;

    public BaseServer(Args<?> args) { this.inputProtocolFactory = args.inputProtocolFactory; }

    public interface ProtocolFactory {
        WireProtocol getProtocol(Transport transport);
    }

    public static class Args<T> {
        public ProtocolFactory inputProtocolFactory = BinaryProtocol::new;
    }
}
