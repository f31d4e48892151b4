// ContextSignalSource: ads SDK stand-in; keeps what it is built from.
package unnamed;

import android.content.Context;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import java.util.concurrent.Executor;

public record ContextSignalSource(Context context, VersionInfoParcel version, AdConfiguration config, Executor executor, SignalRegistry registry, AdRequestContext adRequest, RequestClock clock, SignalMetrics metrics) {}
