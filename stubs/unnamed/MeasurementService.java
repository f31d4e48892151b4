// MeasurementService: stand-in for the measurement engine and its bound device service: it keeps the events handed to it, answers queries from them, and registers trigger URIs from a queue.
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.measurement.internal.zzbd;
import com.google.android.gms.measurement.internal.zzo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class MeasurementService {
    public final List<zzbd> events = new ArrayList<>();
    public final ArrayDeque<Runnable> triggers = new ArrayDeque<>();
    public boolean registeringTrigger;
    public int triggerState;
    private final MeasurementServiceClient client;
    private final MeasurementLogger logger = new MeasurementLogger();
    private final Config config = new Config();
    private Store store;

    public MeasurementService(Context context) {
        client = new MeasurementServiceClient(context);
    }

    public MeasurementServiceClient getServiceClient() {
        return client;
    }

    public MeasurementLogger getLogger() {
        return logger;
    }

    public Config getConfig() {
        return config;
    }

    public Store getStore() {
        return store;
    }

    public void prepare() {
        if (store == null) {
            store = new Store();
        }
    }

    /**
     * appInfo plays no part here or in query, whereas the measurement service logs and reads
     * events for the app it names.
     */
    public void logEvent(zzbd event, zzo appInfo) {
        events.add(event);
    }

    public List<zzbd> query(String origin, String name, zzo appInfo) {
        List<zzbd> found = new ArrayList<>();
        for (zzbd event : events) {
            if (event != null && event.origin.equals(origin) && event.name.equals(name)) {
                found.add(event);
            }
        }
        return found;
    }

    public void processNextTrigger() {
        Runnable next = registeringTrigger ? null : triggers.poll();
        if (next != null) {
            registeringTrigger = true;
            next.run();
        }
    }

    public static final class Config {
        public boolean isEnabled(String appId, MeasurementFlag flag) {
            return (Boolean) flag.get();
        }
    }

    public static final class Store {
        private SparseArray<Long> registeredTriggers = new SparseArray<>();

        public SparseArray<Long> getRegisteredTriggers() {
            return registeredTriggers.clone();
        }

        public void setRegisteredTriggers(SparseArray<Long> triggers) {
            registeredTriggers = triggers;
        }
    }
}
