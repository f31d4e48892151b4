// Thrift's binary protocol ("bp"; missing piece): hands on to libthrift's TBinaryProtocol.
package unnamed;

import org.apache.thrift.protocol.TBinaryProtocol;

public class BinaryProtocol extends WireProtocol {
    public BinaryProtocol(Transport t) { super(new TBinaryProtocol(t.io)); }
}
