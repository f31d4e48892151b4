// WhisperLink's task executor (missing piece): named background tasks on daemon threads.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class TaskExecutor {
    public static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("TaskExecutor_scheduler"));
    static final ExecutorService POOL = Executors.newCachedThreadPool(new NamedThreadFactory("TaskExecutor"));

    public static final class NamedThreadFactory implements ThreadFactory {
        final String name;

        public NamedThreadFactory(String name) { this.name = name; }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }
    }

    /** Runs the task on a pool thread that carries the name while it runs. */
    public static void submit(String name, Runnable task) {
        POOL.execute(() -> {
            Thread.currentThread().setName(name);
            try {
                task.run();
            } finally {
                Thread.currentThread().setName("TaskExecutor");
            }
        });
    }
}
