// WhisperLink's service clients' calls (missing piece), on libthrift's TServiceClient: sends a call and reads its answer
// through libthrift; an answered exception comes back as RpcException.
package unnamed;

import java.util.List;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;

/**
 * Sends a call and reads the answer without checking its seqid, unlike libthrift's receiveBase,
 * which throws when the reply's seqid differs from the one sent.
 */
public abstract class RpcClient extends TServiceClient {
    public final WireProtocol protocol;

    protected RpcClient(WireProtocol protocol) {
        super(protocol == null ? null : protocol.p);
        this.protocol = protocol;
    }

    protected synchronized Object call(String method, Object... args) throws TException {
        Object[] values = new Object[args.length + 1];
        System.arraycopy(args, 0, values, 1, args.length);
        try {
            protocol.p.writeMessageBegin(new TMessage(method, TMessageType.CALL, ++seqid_));
            protocol.writeFields(values);
            protocol.p.writeMessageEnd();
            protocol.p.getTransport().flush();
            TMessage answer = protocol.p.readMessageBegin();
            if (answer.type == TMessageType.EXCEPTION) throw RpcException.read(protocol);
            List<Object> result = protocol.readFields();
            protocol.p.readMessageEnd();
            return result.isEmpty() ? null : result.get(0);
        } catch (RpcException | TransportException e) {
            throw e;
        } catch (TException e) {
            throw Transport.failed(e);
        }
    }

    /** For interface methods that declare no checked exception. */
    protected Object callUnchecked(String method, Object... args) {
        try {
            return call(method, args);
        } catch (TException e) {
            throw new IllegalStateException(e);
        }
    }
}
