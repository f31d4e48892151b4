/*
 * Runnable that hands an event and app info to the bound measurement service, or logs and drops
 * the data when no service is bound. When fromCache is set, null is sent in place of the event.
 * afterSend runs only after a send has been attempted.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.android.gms.measurement.internal.zzbd;
import com.google.android.gms.measurement.internal.zzo;

public final class UploadEventTask implements Runnable {
    public final zzbd event;
    public final boolean fromCache;
    public final zzo appInfo;
    public final MeasurementServiceClient client;

    public UploadEventTask(MeasurementServiceClient client, zzo appInfo, boolean fromCache, zzbd event, String str) {
        this.client = client;
        this.appInfo = appInfo;
        this.fromCache = fromCache;
        this.event = event;
    }

    @Override
    public final void run() {
        MeasurementServiceClient client = this.client;
        MeasurementService service = client.service;
        if (service == null) {
            client.logger().error.log("Discarding data. Failed to send event to service");
            return;
        }
        // App info must be non-null; otherwise Preconditions throws NullPointerException before
        // anything is sent.
        Preconditions.checkNotNull(this.appInfo);
        zzbd eventToSend = this.fromCache ? null : this.event;
        client.sendEvent(service, eventToSend, this.appInfo);
        this.client.afterSend();
    }
}
