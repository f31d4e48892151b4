// RewardItemApi: the ads SDK's IRewardItem binder interface.
package unnamed;

import android.os.IInterface;

public interface RewardItemApi extends IInterface {
}
