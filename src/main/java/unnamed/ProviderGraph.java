package unnamed;

import java.util.List;

/**
 * Wires the provider graph. The five fields are built before g65 takes them, and
 * repositoryProvider is built last.
 */
public final class ProviderGraph {
    public final am7 configProvider;
    public final am7 deviceProvider;
    public final am7 dispatcherProvider;
    public final am7 repositoryProvider;
    public final am7 sessionProvider;

    public ProviderGraph(sx4 deviceModule, xx4 airplayAppComponent, xe0 airplayCoreModule, g63 deviceComponent) {
        h55 baseProvider = new h55(airplayCoreModule);
        e55 sharedProvider = new e55(airplayCoreModule);
        int ignoredValue = cm7.c;
        // The argument to b8.K matches the number of entries added to that list below. For
        // example, deviceExtraInputs gets two.
        List deviceInputs = b8.K(0);
        List deviceExtraInputs = b8.K(2);
        deviceExtraInputs.add(airplayAppComponent.b1);
        deviceExtraInputs.add(airplayAppComponent.c1);
        cm7 deviceSet = new cm7(deviceInputs, deviceExtraInputs);
        this.deviceProvider = ql7.c(new ut4(2, deviceSet));
        List sessionInputs = b8.K(4);
        List sessionExtraInputs = b8.K(4);
        sessionInputs.add(airplayAppComponent.t1);
        sessionExtraInputs.add(airplayAppComponent.u1);
        sessionInputs.add(airplayAppComponent.v1);
        sessionInputs.add(airplayAppComponent.w1);
        sessionExtraInputs.add(airplayAppComponent.E1);
        sessionExtraInputs.add(airplayAppComponent.F1);
        sessionExtraInputs.add(airplayAppComponent.G1);
        // sessionInputs is passed twice, around x1.
        cm7 sessionSet = a0.h(sessionInputs, airplayAppComponent.x1, sessionInputs, sessionExtraInputs);
        this.sessionProvider = ql7.c(new g05(2, sessionSet));
        f55 secondaryProvider = new f55(airplayCoreModule);
        g55 auxiliaryProvider = new g55(airplayCoreModule);
        p75 compositeProvider = new p75(sharedProvider, secondaryProvider, airplayAppComponent.H0, auxiliaryProvider, airplayAppComponent.o);
        this.dispatcherProvider = ql7.c(v05.A);
        List settingInputs = b8.K(1);
        List settingExtraInputs = b8.K(1);
        settingExtraInputs.add(airplayAppComponent.I1);
        settingInputs.add(airplayAppComponent.J1);
        cm7 settingSet = new cm7(settingInputs, settingExtraInputs);
        r95 settingProvider = new r95(settingSet);
        List configInputs = b8.K(0);
        List configExtraInputs = b8.K(1);
        configExtraInputs.add(airplayAppComponent.q1);
        cm7 configSet = new cm7(configInputs, configExtraInputs);
        this.configProvider = ql7.c(new sb6(configSet, 5));
        // g65 reads the five fields, so their assignments must stay above this line.
        g65 graphProvider = new g65(baseProvider, sharedProvider, this.deviceProvider, this.sessionProvider, airplayAppComponent.H1, compositeProvider, this.dispatcherProvider, settingProvider, this.configProvider);
        f45 componentProvider = new f45(deviceComponent);
        e45 componentDependency = new e45(deviceComponent);
        // Depends on graphProvider, so it must come after it.
        this.repositoryProvider = ql7.c(new g45(graphProvider, componentProvider, componentDependency, deviceModule.d));
    }
}
