package unnamed;

import com.mirotor.remoterokutv.screen.home.settings.SettingsActivity;

/** Posted from the Settings header: kind 2 loads the banner again (setupAdsAndAnimation keeps one ad view). */
public final class AdLoadCallback implements Runnable {
    public final int kind;
    public final SettingsActivity activity;

    public AdLoadCallback(int kind, SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 2 && !activity.isFinishing()) activity.setupAdsAndAnimation();
    }
}
