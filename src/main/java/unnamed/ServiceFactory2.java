package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Executor;

public final class ServiceFactory2 implements ValueFactory
{
    public final int kind;
    public final ValueProvider first;
    public final ValueProvider second;
    public final ValueProvider third;
    public final Object owner;
    
    public ServiceFactory2(final DelegateProvider first, final DelegateProvider second, final DelegateProvider third, final DelegateProvider fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = fourth;
    }
    
    public ServiceFactory2(final StringUtils owner, final ContextSupplier first, final VersionInfoProvider second, final DelegateProvider third) {
        this.kind = 2;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    @Override
    public final Object get() {
        // kind selects which object this factory builds
        final int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                Context context = ((ContextSupplier)this.first).getContext();
                final VersionInfoParcel versionInfo = ((VersionInfoProvider)this.second).getVersionInfo();
                final ClientHandler handler = (ClientHandler)this.third.get();
                synchronized (new Object()) {
                    final Object lock = VersionedClient.LOCK;
                    final Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        context = applicationContext;
                    }
                    return new VersionedClient(context, versionInfo, (String)AdServices.instance.flags.get(Flags.CLIENT_STRING), handler);
                }
            }
            final Context context2 = (Context)this.first.get();
            final Executor executor = (Executor)this.second.get();
            final ServiceRegistry registry = (ServiceRegistry)this.third.get();
            final ServiceMonitor monitor = (ServiceMonitor)((ValueProvider)this.owner).get();
            return new ContextService(context2, executor, registry, monitor);
        }
        else {
            final ServiceConfig config = (ServiceConfig)this.first.get();
            final ServiceSettings settings = (ServiceSettings)((SettingsModule)this.second).component.settings;
            Checks.checkNotNull(settings);
            final ServiceClock clock = (ServiceClock)this.third.get();
            final ServiceListener listener = (ServiceListener)((ListenerModule)this.owner).provider.get();
            Checks.checkNotNull(listener);
            return new CompositeService(config, settings, clock, listener);
        }
    }
}
