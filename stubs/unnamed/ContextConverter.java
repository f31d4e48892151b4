// ContextConverter: ads SDK stand-in; keeps what it is built from.
package unnamed;

import android.content.Context;

public record ContextConverter(Context context, SerialExecutor executor) {}
