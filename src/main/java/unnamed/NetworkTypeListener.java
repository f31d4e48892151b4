/*
 * Receives telephony display-info changes and forwards a simplified network type to
 * NetworkTypeTracker.updateNetworkType for the tracker passed at construction.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class NetworkTypeListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener
{
    public final NetworkTypeTracker target;
    
    public NetworkTypeListener(final NetworkTypeTracker target) {
        this.target = target;
    }
    
    public final void onDisplayInfoChanged(final TelephonyDisplayInfo telephonyDisplayInfo) {
        // The override type decides the result. For example, OVERRIDE_NETWORK_TYPE_NONE leaves n
        // at 0 and sends 5.
        final int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        // Override types 3, 4 and 5 are reported as 10, all others as 5
        int n = 1;
        if (overrideNetworkType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA && overrideNetworkType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE && overrideNetworkType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED) {
            n = 0;
        }
        // n is only a flag here. It is replaced by the value the tracker receives, either 10 or 5.
        NetworkTypeTracker.updateNetworkType(this.target, (n == 1) ? 10 : 5);
    }
}
