// NetworkStatsCollector: replacement for the ads SDK's network statistics collector: the device's telephony service, the counters and a status flag.
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class NetworkStatsCollector extends StatsCollectorBase {
    public final Context context;
    public final TelephonyManager telephonyManager;
    public final NetworkCounters counters = new NetworkCounters();
    public volatile ProtoBoolean statusFlag = ProtoBoolean.ENUM_FALSE;

    public NetworkStatsCollector(Context context, StatsState state) {
        super(state);
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
