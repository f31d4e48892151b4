// WhisperLink's platform context (missing piece): the application context and the remote settings monitor.
package unnamed;

import android.content.Context;

public class PlatformContext {
    public final Context context;
    public final SettingsMonitor settingsMonitor = new SettingsMonitor();

    public PlatformContext(Context context) { this.context = context; }

    public SettingsMonitor getSettingsMonitor() { return settingsMonitor; }

    public String getPackageName() { return context == null ? "local" : context.getPackageName(); }
}
