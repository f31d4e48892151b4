/*
 * Runnable that gets the measurement service client from the dynamite service. On run it checks
 * the thread and initialization, builds app info, and queues a ServiceQueryTask carrying the key,
 * sub-key, app info and listener.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzo;

public final class ListenerDispatchTask implements Runnable {
    public final EventListenerCallback listener;
    public final String key;
    public final String subKey;
    public final AppMeasurementDynamiteService service;

    public ListenerDispatchTask(AppMeasurementDynamiteService service, EventListenerCallback listener, String key, String subKey) {
        this.service = service;
        this.listener = listener;
        this.key = key;
        this.subKey = subKey;
    }

    @Override
    public final void run() {
        MeasurementServiceClient client = this.service.a.getServiceClient();
        EventListenerCallback listener = this.listener;
        String key = this.key;
        String subKey = this.subKey;
        client.checkThread();
        client.checkInitialized();
        // The app info is built with false and then travels inside the query task together with
        // the listener.
        zzo appInfo = client.createAppInfo(false);
        client.runOnService(new ServiceQueryTask(client, key, subKey, appInfo, listener));
    }
}
