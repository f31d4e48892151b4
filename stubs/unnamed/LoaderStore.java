// LoaderStore: ads SDK stand-in; keeps what it is built from.
package unnamed;

import android.content.Context;

public record LoaderStore(Context context) {}
