// ListeningExecutor: the ads SDK's background executor (stand-in): a pool of daemon threads.
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ListeningExecutor extends ThreadPoolExecutor {
    public ListeningExecutor(int threads) {
        super(threads, threads, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "ads-background");
            thread.setDaemon(true);
            return thread;
        });
        allowCoreThreadTimeOut(true);
    }
}
