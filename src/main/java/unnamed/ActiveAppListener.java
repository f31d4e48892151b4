package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

/** Keeps the id of the app the TV reports open; the home screen (no app) leaves null. */
public class ActiveAppListener implements ResponseListener<AppInfo> {
    private final MutableLiveData<String> currentApp;

    public ActiveAppListener(MutableLiveData<String> currentApp) {
        this.currentApp = currentApp;
    }

    @Override
    public void onSuccess(AppInfo app) {
        currentApp.postValue(app == null ? null : app.getId());
    }

    @Override
    public void onError(ServiceCommandError error) {
        AppLogger.log("active app query failed: " + error.getMessage());
    }
}
