// ClientConnection: play-services-basement's client connection that a ClientTask belongs to.
package unnamed;

public class ClientConnection {
}
