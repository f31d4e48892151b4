// WhisperLink's discovery callback service (missing piece): the callback interface a caller's invoker delivers through, and its client.
package unnamed;

public final class DiscoveryCallbackService {
    public interface Handler {
    }

    public static class Client extends RpcClient implements Handler {
        public Client(WireProtocol protocol) { super(protocol); }

        public static class Factory implements ClientFactory<Client> {
            @Override
            public Client create(WireProtocol protocol) { return new Client(protocol); }
        }
    }
}
