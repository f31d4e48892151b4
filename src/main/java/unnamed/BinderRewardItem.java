/*
 * Serves a reward's type string and amount to remote callers through numbered transactions, and
 * treats two rewards as equal when both values match.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;

public final class BinderRewardItem extends BinderStub implements RewardItemApi {
    public final String type;
    public final int amount;

    public BinderRewardItem(String type, int amount) {
        super("com.google.android.gms.ads.internal.reward.client.IRewardItem");
        this.type = type;
        this.amount = amount;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            String value = this.type;
            reply.writeNoException();
            reply.writeString(value);
            return true;
        } else if (code != 2) {
            return false;
        } else {
            int value = this.amount;
            reply.writeNoException();
            reply.writeInt(value);
            return true;
        }
    }

    public final boolean equals(Object obj) {
        if (obj instanceof BinderRewardItem) {
            BinderRewardItem rewardItem = (BinderRewardItem) obj;
            if (Objects.equal(this.type, rewardItem.type) && Objects.equal(this.amount, rewardItem.amount)) {
                return true;
            }
        }
        return false;
    }
}
