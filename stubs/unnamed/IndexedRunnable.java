// IndexedRunnable: the ads SDK's merged background task (stand-in); task 1 opens a BackgroundLoader's store from its context.
package unnamed;

import android.content.Context;

public final class IndexedRunnable implements Runnable {
    public final int task;
    public final Object owner;
    public final Object argument;

    public IndexedRunnable(int task, Object owner, Object argument) {
        this.task = task;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (task == 1) {
            BackgroundLoader loader = (BackgroundLoader) owner;
            loader.store = new LoaderStore((Context) argument);
            loader.ready = true;
        }
    }
}
