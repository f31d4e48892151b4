// ClientTask: replacement for play-services-basement's client callback task: a task of a client connection that can fail.
package unnamed;

public abstract class ClientTask {
    public final ClientConnection connection;

    protected ClientTask(ClientConnection connection) {
        this.connection = connection;
    }

    public abstract void onFailure();
}
