/*
 * Dagger factory that builds a new dy5 on every get, so nothing is cached here. get pulls session,
 * status, clock, executor and logger from the stored providers in that order, and takes the scope
 * from the static mq4.a after a null check.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.util.concurrent.ScheduledExecutorService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulerProvider implements Factory<dy5> {
    public final Provider clockProvider;
    public final Provider executorProvider;
    public final Provider loggerProvider;
    public final Provider scopeProvider;
    public final Provider sessionProvider;
    public final Provider statusProvider;

    public SchedulerProvider(sl7 sessionProvider, qx5 statusProvider, dagger.internal.Provider clockProvider, dagger.internal.Provider executorProvider, dagger.internal.Provider loggerProvider) {
        rz4 scope = f60.O;
        this.sessionProvider = sessionProvider;
        this.statusProvider = statusProvider;
        this.clockProvider = clockProvider;
        this.executorProvider = executorProvider;
        this.scopeProvider = scope;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final dy5 get() {
        // Each get call asks each provider again; whether it receives a shared instance depends on
        // how that provider was built.
        s35 session = (s35) this.sessionProvider.get();
        // statusProvider is stored as a Provider and cast back to qx5 to call get().
        px5 status = ((qx5) this.statusProvider).get();
        t75 clock = (t75) this.clockProvider.get();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executorProvider.get();
        lq4 scope = mq4.a;
        // Throws NullPointerException when mq4.a is null, before the logger provider is asked for
        // anything.
        Preconditions.checkNotNull(scope);
        mn5 logger = (mn5) this.loggerProvider.get();
        return new dy5(session, status, clock, scheduledExecutorService, scope, logger);
    }
}
