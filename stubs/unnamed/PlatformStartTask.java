// WhisperLink's platform start (missing piece): while the platform is still starting, gives the service manager the
// application's context, marks the platform started and tells its listeners (event 1, connected; 3, connect failed,
// when the start fails), all in one step under the platform's lock.
package unnamed;

public class PlatformStartTask implements Runnable {
    final WhisperLinkPlatform platform;
    final PlatformContext context;

    public PlatformStartTask(WhisperLinkPlatform platform, PlatformContext context) {
        this.platform = platform;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (platform.lock) {
            // unbound before the start ran: the stop queued then is what follows
            if (platform.platformState != 2) return;
            int event = 1;
            try {
                ServiceManager.getInstance().platform = context;
            } catch (RuntimeException e) {
                Log2.error("WhisperLinkPlatform", "start failed", e);
                event = 3;
            }
            platform.platformState = event == 1 ? 3 : 1;
            platform.new ListenerNotifier(event, 0).run();
        }
    }
}
