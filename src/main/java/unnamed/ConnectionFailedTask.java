package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class ConnectionFailedTask extends ClientTask {
    public final BaseGmsClient.ConnectionProgressReportCallbacks callback;

    public ConnectionFailedTask(ClientConnection connection, BaseGmsClient.ConnectionProgressReportCallbacks callback) {
        super(connection);
        this.callback = callback;
    }

    @Override
    public final void onFailure() {
        // Every failure reaches the callback as a ConnectionResult with status code API_UNAVAILABLE and no
        // resolution intent.
        this.callback.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE, null));
    }
}
