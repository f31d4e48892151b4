// WhisperLink's direct (app to app) server transport (missing piece): hands on to another server transport.
package unnamed;

public class DirectTransport extends ServerTransport {
    public final ServerTransport delegate;

    public DirectTransport(ServerTransport delegate, String channel, boolean secure) { this.delegate = delegate; }

    @Override
    public int getPort() { return delegate.getPort(); }

    @Override
    public void listen() throws TransportException { delegate.listen(); }

    @Override
    public Transport accept() throws TransportException { return delegate.accept(); }

    @Override
    public void close() { delegate.close(); }
}
