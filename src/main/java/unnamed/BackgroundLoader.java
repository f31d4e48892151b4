/*
 * Holds a loader store and a ready flag; the Context constructor queues an IndexedRunnable with
 * index 1 on the shared background executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class BackgroundLoader {
    public final ExecutorService executor = SharedExecutors.background;
    public LoaderStore store;
    public boolean ready;

    public BackgroundLoader() {}

    public BackgroundLoader(Context context) {
        executor.execute(new IndexedRunnable(1, this, context));
    }
}
