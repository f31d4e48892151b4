// Thrift's compact protocol ("cp"; missing piece): hands on to libthrift's TCompactProtocol.
package unnamed;

import org.apache.thrift.protocol.TCompactProtocol;

public class CompactProtocol extends WireProtocol {
    public CompactProtocol(Transport t) { super(new TCompactProtocol(t.io)); }
}
