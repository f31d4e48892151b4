package unnamed;

import com.connectsdk.service.command.ServiceCommandError;

/** The TV's answer to a direction press; an error is logged with the direction. */
public class DirectionResponseListener extends KeyResponseListener {
    private final TouchDirection direction;

    public DirectionResponseListener(TouchDirection direction, RemoteScreen.SuccessCallback onSuccess) {
        super(onSuccess);
        this.direction = direction;
    }

    @Override
    public void onError(ServiceCommandError error) {
        AppLogger.log("direction " + direction + " failed: " + error.getMessage());
    }
}
