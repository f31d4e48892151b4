/*
 * Dagger factory whose get builds one of three objects, chosen by kind: 0 builds a
 * CompositeService, 1 a ContextService, and any other value a VersionedClient. The first
 * constructor takes four providers and an explicit kind. The second fixes kind at 2 and stores
 * typed suppliers. The same fields mean different things per kind, so the casts in get throw
 * ClassCastException if the stored objects don't match the chosen kind.
 */
package unnamed;

import com.google.common.base.Preconditions;
import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Executor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory2 implements Factory<Object>
{
    public final int kind;
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final Object owner;
    
    /**
     * fourth is stored in owner. For kind 0, get treats second as a SettingsModule and owner as a
     * ListenerModule; for kind 1, owner is called as a Provider.
     */
    public ServiceFactory2(final Provider first, final Provider second, final Provider third, final Provider fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = fourth;
    }
    
    /**
     * Fixes kind at 2, which sends get down the VersionedClient path. That path reads first as a
     * ContextSupplier, second as a VersionInfoProvider and third as a Provider of ClientHandler.
     */
    public ServiceFactory2(final StringUtils owner, final ContextSupplier first, final VersionInfoProvider second, final Provider third) {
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
                    // The application context is preferred when available, falling back to the
                    // supplied context when it is null.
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
            final ServiceMonitor monitor = (ServiceMonitor)((Provider)this.owner).get();
            return new ContextService(context2, executor, registry, monitor);
        }
        else {
            final ServiceConfig config = (ServiceConfig)this.first.get();
            final ServiceSettings settings = (ServiceSettings)((SettingsModule)this.second).component.settings;
            // checkNotNull throws NullPointerException when settings are missing, before any
            // service is built. The same holds for the listener below.
            Preconditions.checkNotNull(settings);
            final ServiceClock clock = (ServiceClock)this.third.get();
            final ServiceListener listener = (ServiceListener)((ListenerModule)this.owner).provider.get();
            Preconditions.checkNotNull(listener);
            return new CompositeService(config, settings, clock, listener);
        }
    }
}
