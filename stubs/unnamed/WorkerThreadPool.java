// WhisperLink's worker pool (missing piece): a fixed number of threads, each running one task at a time; a task
// submitted while all are busy is refused.
package unnamed;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkerThreadPool {
    final String name;
    ThreadPoolExecutor executor;

    public WorkerThreadPool(String name) { this.name = name; }

    public synchronized void start(int threads, boolean daemon) {
        executor = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, new SynchronousQueue<>(), r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(daemon);
            return t;
        });
        executor.prestartAllCoreThreads();
    }

    public void execute(String taskName, Runnable runnable) {
        submit(new Task(taskName, null) {
            @Override
            public void doRun() { runnable.run(); }
        });
    }

    public synchronized void submit(Task task) {
        if (executor == null) throw new RejectedExecutionException(name + " is not started");
        executor.execute(task);
    }

    /** Lets running tasks end for up to graceMillis, then interrupts them and waits up to forceMillis more. */
    public void stop(long graceMillis, long forceMillis) {
        ThreadPoolExecutor pool;
        synchronized (this) {
            pool = executor;
            executor = null;
        }
        if (pool == null) return;
        pool.shutdown();
        try {
            if (!pool.awaitTermination(graceMillis, TimeUnit.MILLISECONDS)) {
                pool.shutdownNow();
                pool.awaitTermination(forceMillis, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public abstract static class Task implements Runnable {
        public final String name;

        public Task(String name, Object unused) { this.name = name; }

        public abstract void doRun();

        public void interrupt() {
        }

        @Override
        public final void run() {
            Thread thread = Thread.currentThread();
            String poolName = thread.getName();
            thread.setName(poolName + "_" + name);
            try {
                doRun();
            } finally {
                thread.setName(poolName);
            }
        }
    }
}
