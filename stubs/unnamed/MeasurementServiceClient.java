// MeasurementServiceClient: replacement for the measurement library's service client: on the thread that made it, it builds the app info and hands events and queries to the bound MeasurementService.
package unnamed;

import android.content.Context;

import com.google.android.gms.measurement.internal.zzbd;
import com.google.android.gms.measurement.internal.zzo;

public class MeasurementServiceClient {
    public MeasurementService service;
    public int sentCount;
    public int disconnectCount;
    private final Context context;
    private final Thread worker = Thread.currentThread();
    private final MeasurementLogger logger = new MeasurementLogger();

    public MeasurementServiceClient(Context context) {
        this.context = context;
    }

    public Context context() {
        return context;
    }

    public MeasurementLogger logger() {
        return logger;
    }

    public void checkThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public zzo createAppInfo(boolean withAdId) {
        return new zzo(context.getPackageName(), withAdId);
    }

    public void sendEvent(MeasurementService service, zzbd event, zzo appInfo) {
        service.logEvent(event, appInfo);
    }

    public void afterSend() {
        sentCount++;
    }

    public void runOnService(Runnable task) {
        checkThread();
        task.run();
    }

    public void handleDisconnect() {
        disconnectCount++;
    }
}
