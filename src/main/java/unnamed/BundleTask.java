/*
 * Runnable that, when run, passes its stored Bundle to the deliver method of the owning
 * BundleRelay's target, so delivery can be queued.
 */
package unnamed;

import android.os.Bundle;

public final class BundleTask implements Runnable {
    public final BundleRelay owner;
    public final Bundle bundle;

    public BundleTask(BundleRelay owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        BundleRelay owner = this.owner;
        Bundle bundle = this.bundle;
        owner.target.deliver(bundle);
    }
}
