// WhisperLink's mDNS resolve context (missing piece): the JmDNS that resolves the services found.
package unnamed;

public class ResolveContext {
    public JmdnsInstance jmdns;
}
