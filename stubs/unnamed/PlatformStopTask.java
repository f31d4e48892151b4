// WhisperLink's platform stop (missing piece): drops the application's context and tells the listeners still bound (event 2, disconnected).
package unnamed;

public class PlatformStopTask implements Runnable {
    @Override
    public void run() {
        ServiceManager.getInstance().platform = new PlatformContext(null);
        WhisperLinkPlatform.InstanceHolder.instance.new ListenerNotifier(2, 0).run();
    }
}
