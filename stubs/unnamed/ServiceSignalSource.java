// ServiceSignalSource: ads SDK stand-in; keeps what it is built from.
package unnamed;

import android.content.Context;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import java.util.concurrent.Executor;

public record ServiceSignalSource(SignalService service, Context context, Executor executor, AdRequestContext adRequest, AdConfiguration config, VersionInfoParcel version, RequestClock clock, SignalMetrics metrics) {}
