package unnamed;

import android.os.Handler;
import android.view.SoundEffectConstants;
import android.view.View;

import com.mirotor.remoterokutv.screen.home.settings.SettingsActivity;

/** The Settings header's right area: plays the click sound and posts the callback on the handler. */
public final class SoundTestClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final Handler handler;
    public final Runnable callback;

    public SoundTestClickListener(SettingsActivity activity, Handler handler, AdLoadCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        view.playSoundEffect(SoundEffectConstants.CLICK);
        handler.post(callback);
    }
}
