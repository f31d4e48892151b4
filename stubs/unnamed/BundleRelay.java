// BundleRelay: ads SDK stand-in that relays a bundle to its target.
package unnamed;

import android.os.Bundle;

public final class BundleRelay {
    public final Target target;

    public BundleRelay(Target target) {
        this.target = target;
    }

    public interface Target {
        void deliver(Bundle bundle);
    }
}
