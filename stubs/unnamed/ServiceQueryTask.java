// ServiceQueryTask: replacement for the measurement library's query task: the bound service's events of an origin and name, handed to the listener.
package unnamed;

import com.google.android.gms.measurement.internal.zzo;

import java.util.ArrayList;

public final class ServiceQueryTask implements Runnable {
    private final MeasurementServiceClient client;
    private final String origin;
    private final String name;
    private final zzo appInfo;
    private final EventListenerCallback listener;

    public ServiceQueryTask(MeasurementServiceClient client, String origin, String name, zzo appInfo,
            EventListenerCallback listener) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.appInfo = appInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        MeasurementService service = client.service;
        if (service == null) {
            client.logger().error.log("Failed to query events; not connected to service");
            listener.onResult(new ArrayList<>());
            return;
        }
        listener.onResult(service.query(origin, name, appInfo));
    }
}
