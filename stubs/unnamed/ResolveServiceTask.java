// WhisperLink's mDNS resolve task (missing piece): asks JmDNS to resolve a service; the listener hears the answer.
package unnamed;

public class ResolveServiceTask implements Runnable {
    final ResolveContext context;
    final String type;
    final String name;
    final String qualifiedName;

    public ResolveServiceTask(ResolveContext context, String type, String name, String qualifiedName) {
        this.context = context;
        this.type = type;
        this.name = name;
        this.qualifiedName = qualifiedName;
    }

    @Override
    public void run() {
        Log2.debug("ResolveServiceTask", "Resolving " + qualifiedName, null);
        context.jmdns.requestServiceInfo(type, name);
    }
}
