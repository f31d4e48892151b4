// Thrift's protocol helper (TProtocolUtil role; missing piece): hands on to libthrift.
package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;

public final class ProtocolUtils {
    public static void skip(WireProtocol protocol, byte type) throws TException {
        WireProtocol.io(() -> { TProtocolUtil.skip(protocol.p, type); return null; });
    }
}
