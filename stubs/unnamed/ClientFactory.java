// WhisperLink's client factory (Thrift's TServiceClientFactory role; missing piece): a service client on a protocol.
package unnamed;

public interface ClientFactory<T> {
    T create(WireProtocol protocol);
}
