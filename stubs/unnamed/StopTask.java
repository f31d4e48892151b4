// WhisperLink's server stop task (missing piece): waits for the server's worker pool, then tells the server it stopped.
package unnamed;

public class StopTask implements Runnable {
    final WorkerProcessServer server;
    final long graceMillis;
    final long forceMillis;

    public StopTask(WorkerProcessServer server, long graceMillis, long forceMillis) {
        this.server = server;
        this.graceMillis = graceMillis;
        this.forceMillis = forceMillis;
    }

    @Override
    public void run() { server.notifyStopped(graceMillis, forceMillis); }
}
