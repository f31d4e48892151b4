// WhisperLink's "memory" channel server transport (missing piece): the service's object goes into CacheTransport.clients instead of a socket.
package unnamed;

public class CachedTransport extends ServerTransport {
}
