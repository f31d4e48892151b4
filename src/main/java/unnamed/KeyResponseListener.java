package unnamed;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

/** The TV's answer to a key press: a success reaches the screen, an error is only logged. */
public class KeyResponseListener implements ResponseListener<Object> {
    private final RemoteScreen.SuccessCallback onSuccess;

    public KeyResponseListener(RemoteScreen.SuccessCallback onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public void onSuccess(Object object) {
        onSuccess.onSuccess();
    }

    @Override
    public void onError(ServiceCommandError error) {
        AppLogger.log("key failed: " + error.getMessage());
    }
}
