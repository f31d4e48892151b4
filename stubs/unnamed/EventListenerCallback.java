// EventListenerCallback: the measurement library's query callback: the events found.
package unnamed;

import com.google.android.gms.measurement.internal.zzbd;

import java.util.List;

public interface EventListenerCallback {
    void onResult(List<zzbd> events);
}
