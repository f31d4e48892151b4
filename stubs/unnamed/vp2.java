// vp2: Kotlin's kotlin.Unit under its obfuscated name; a is the Unit value.
package unnamed;

import kotlin.Unit;

public final class vp2 {
    public static final Unit a = Unit.INSTANCE;
}
