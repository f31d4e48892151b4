// TriggerUriCallback: replacement for the measurement library's trigger URI registration callback; FutureUtil runs its success, and a failure ends the registration.
package unnamed;

import com.google.android.gms.measurement.internal.zzmu;

public final class TriggerUriCallback {
    public final MeasurementService service;
    public final zzmu trigger;

    public TriggerUriCallback(MeasurementService service, zzmu trigger) {
        this.service = service;
        this.trigger = trigger;
    }

    public void onFailure(Throwable failure) {
        service.registeringTrigger = false;
        service.triggerState = 2;
        service.getLogger().error.log("registerTriggerAsync failed with throwable", failure);
        service.processNextTrigger();
    }
}
