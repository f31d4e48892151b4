/*
 * Wires providers from the given module and component objects and exposes five of them as fields.
 * Several are fed by cm7 objects built from two lists of app-component providers, and the exposed
 * ones are wrapped in DoubleCheck.provider so each hands out one lazily created, cached instance.
 * Order of construction matters: the device, session, dispatcher and config providers must exist
 * before graphProvider, which in turn must exist before repositoryProvider.
 */
package unnamed;

import java.util.List;

import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ProviderGraph {
    public final Provider configProvider;
    public final Provider deviceProvider;
    public final Provider dispatcherProvider;
    public final Provider repositoryProvider;
    public final Provider sessionProvider;

    public ProviderGraph(sx4 deviceModule, xx4 airplayAppComponent, xe0 airplayCoreModule, g63 deviceComponent) {
        h55 baseProvider = new h55(airplayCoreModule);
        e55 sharedProvider = new e55(airplayCoreModule);
        int ignoredValue = cm7.c;
        // The argument to presizedList matches the number of entries added to that list below. For
        // example, deviceExtraInputs gets two.
        List deviceInputs = DaggerCollections.presizedList(0);
        List deviceExtraInputs = DaggerCollections.presizedList(2);
        deviceExtraInputs.add(airplayAppComponent.b1);
        deviceExtraInputs.add(airplayAppComponent.c1);
        // deviceSet gets an empty first list and a second list holding b1 and c1.
        cm7 deviceSet = new cm7(deviceInputs, deviceExtraInputs);
        this.deviceProvider = DoubleCheck.provider(new ut4(2, deviceSet));
        // sessionInputs ends up with three entries (t1, v1, w1) and sessionExtraInputs with four
        // (u1, E1, F1, G1).
        List sessionInputs = DaggerCollections.presizedList(4);
        List sessionExtraInputs = DaggerCollections.presizedList(4);
        sessionInputs.add(airplayAppComponent.t1);
        sessionExtraInputs.add(airplayAppComponent.u1);
        sessionInputs.add(airplayAppComponent.v1);
        sessionInputs.add(airplayAppComponent.w1);
        sessionExtraInputs.add(airplayAppComponent.E1);
        sessionExtraInputs.add(airplayAppComponent.F1);
        sessionExtraInputs.add(airplayAppComponent.G1);
        cm7 sessionSet = a0.h(sessionInputs, airplayAppComponent.x1, sessionInputs, sessionExtraInputs);
        this.sessionProvider = DoubleCheck.provider(new g05(2, sessionSet));
        f55 secondaryProvider = new f55(airplayCoreModule);
        g55 auxiliaryProvider = new g55(airplayCoreModule);
        // compositeProvider joins three core-module providers with H0 and o from the app
        // component; it is not wrapped in DoubleCheck, so it caches nothing itself.
        p75 compositeProvider = new p75(sharedProvider, secondaryProvider, airplayAppComponent.H0, auxiliaryProvider, airplayAppComponent.o);
        // Unlike the other cached fields, dispatcherProvider wraps the static v05.A rather than a
        // provider built here.
        this.dispatcherProvider = DoubleCheck.provider(v05.A);
        List settingInputs = DaggerCollections.presizedList(1);
        List settingExtraInputs = DaggerCollections.presizedList(1);
        settingExtraInputs.add(airplayAppComponent.I1);
        settingInputs.add(airplayAppComponent.J1);
        cm7 settingSet = new cm7(settingInputs, settingExtraInputs);
        // settingSet has one entry in each list (J1 and I1), and settingProvider over it is left
        // uncached.
        r95 settingProvider = new r95(settingSet);
        List configInputs = DaggerCollections.presizedList(0);
        List configExtraInputs = DaggerCollections.presizedList(1);
        configExtraInputs.add(airplayAppComponent.q1);
        cm7 configSet = new cm7(configInputs, configExtraInputs);
        this.configProvider = DoubleCheck.provider(new sb6(configSet, 5));
        // graphProvider takes nine providers, four of them the cached fields, so the repository
        // graph shares those same instances with anyone reading the fields.
        g65 graphProvider = new g65(baseProvider, sharedProvider, this.deviceProvider, this.sessionProvider, airplayAppComponent.H1, compositeProvider, this.dispatcherProvider, settingProvider, this.configProvider);
        f45 componentProvider = new f45(deviceComponent);
        e45 componentDependency = new e45(deviceComponent);
        // Built last, as it needs graphProvider plus two providers over deviceComponent and
        // deviceModule.d.
        this.repositoryProvider = DoubleCheck.provider(new g45(graphProvider, componentProvider, componentDependency, deviceModule.d));
    }
}
