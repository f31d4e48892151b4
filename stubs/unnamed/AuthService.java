// WhisperLink's authentication service (missing piece), handed in by a caller that registers one with ServiceManager.
package unnamed;

public interface AuthService {
    void clearTokens();

    /** Carries a SECURE service's calls over the route's transport. */
    ProtocolTransport createTransport(Transport transport);
}
