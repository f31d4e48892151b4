// ov0: androidx.viewbinding.ViewBindings under its obfuscated name; q = findChildViewById.
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ov0 {
    public static View q(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
