package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedTask extends ClientTask {
    public final GmsClientBase.ConnectionCallback callback;

    public ConnectionFailedTask(ClientConnection connection, GmsClientBase.ConnectionCallback callback) {
        super(connection);
        this.callback = callback;
    }

    @Override
    public final void onFailure() {
        // Every failure reaches the callback as a ConnectionResult with status code 16 and no
        // resolution intent.
        this.callback.onResult(new ConnectionResult(16, null));
    }
}
