// Thrift's JSON protocol ("jp"; missing piece): hands on to libthrift's TJSONProtocol.
package unnamed;

import org.apache.thrift.protocol.TJSONProtocol;

public class JsonProtocol extends WireProtocol {
    public JsonProtocol(Transport t) { super(new TJSONProtocol(t.io)); }
}
