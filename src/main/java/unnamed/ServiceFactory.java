/*
 * Dagger factory shared by two signal-source bindings and chosen by switchId: 0 builds a
 * ServiceSignalSource, any other value a ContextSignalSource. The seven providers mean different
 * things in each branch, so the order they are passed in must match the switchId. Each get builds
 * a new source with a fresh RequestClock.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Executor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<Object> {
    /**
     * Only 0 selects the first branch; every other value falls to default.
     */
    public final int switchId;
    public final Provider dependency1;
    public final Provider dependency2;
    public final Provider dependency3;
    public final Provider dependency4;
    public final Provider dependency5;
    public final Provider dependency6;
    public final Provider dependency7;

    public ServiceFactory(Provider dependency1, Provider dependency2, Provider dependency3, Provider dependency4, Provider dependency5, Provider dependency6, Provider dependency7, int switchId) {
        this.switchId = switchId;
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = dependency3;
        this.dependency4 = dependency4;
        this.dependency5 = dependency5;
        this.dependency6 = dependency6;
        this.dependency7 = dependency7;
    }

    @Override
    public final Object get() {
        switch (switchId) {
            // Here providers 1 to 7 must be SignalService, Context, Executor, AdRequestContext,
            // AdConfigurationFactory, VersionInfoFactory and SignalMetrics.
            case 0: {
                SignalService service = (SignalService) dependency1.get();
                Context context = (Context) dependency2.get();
                Executor executor = (Executor) dependency3.get();
                AdRequestContext adRequest = (AdRequestContext) dependency4.get();
                // Providers 5 and 6 are cast to their factory types and called directly, so
                // passing any other Provider type throws ClassCastException.
                AdConfiguration config = ((AdConfigurationFactory) dependency5).provideConfiguration();
                VersionInfoParcel version = ((VersionInfoFactory) dependency6).provideVersionInfo();
                RequestClock clock = new RequestClock();
                SignalMetrics metrics = (SignalMetrics) dependency7.get();
                return new ServiceSignalSource(service, context, executor, adRequest, config, version, clock, metrics);
            }

            default: {
                // Here providers 1 to 7 must be Context, VersionInfoFactory,
                // AdConfigurationFactory, Executor, SignalRegistry, AdRequestContext and
                // SignalMetrics, with the factory casts moved to providers 2 and 3.
                Context context = (Context) dependency1.get();
                VersionInfoParcel version = ((VersionInfoFactory) dependency2).provideVersionInfo();
                AdConfiguration config = ((AdConfigurationFactory) dependency3).provideConfiguration();
                Executor executor = (Executor) dependency4.get();
                SignalRegistry registry = (SignalRegistry) dependency5.get();
                AdRequestContext adRequest = (AdRequestContext) dependency6.get();
                RequestClock clock = new RequestClock();
                SignalMetrics metrics = (SignalMetrics) dependency7.get();
                return new ContextSignalSource(context, version, config, executor, registry, adRequest, clock, metrics);
            }
        }
    }
}
