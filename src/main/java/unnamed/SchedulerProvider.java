package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Every b() call builds a new dy5 from the current values of its providers.
 */
public final class SchedulerProvider implements rl7 {
    public final em7 clockProvider;
    public final em7 executorProvider;
    public final em7 loggerProvider;
    public final em7 scopeProvider;
    public final em7 sessionProvider;
    public final em7 statusProvider;

    public SchedulerProvider(sl7 sessionProvider, qx5 statusProvider, am7 clockProvider, am7 executorProvider, am7 loggerProvider) {
        rz4 scope = f60.O;
        this.sessionProvider = sessionProvider;
        this.statusProvider = statusProvider;
        this.clockProvider = clockProvider;
        this.executorProvider = executorProvider;
        this.scopeProvider = scope;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final dy5 b() {
        s35 session = (s35) this.sessionProvider.b();
        // statusProvider is stored as em7 and cast back to qx5 to call b().
        px5 status = ((qx5) this.statusProvider).b();
        t75 clock = (t75) this.clockProvider.b();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executorProvider.b();
        lq4 scope = mq4.a;
        Checks.checkNotNull(scope);
        mn5 logger = (mn5) this.loggerProvider.b();
        // Argument order must match the dy5 constructor: session, status, clock, executor, scope,
        // logger.
        return new dy5(session, status, clock, scheduledExecutorService, scope, logger);
    }
}
