// AdServices: stand-in for the ads SDK's flag store: a flag reads its default unless the server configuration (here a put) set it.
package unnamed;

import java.util.HashMap;

public final class AdServices {
    public static final AdServices instance = new AdServices();

    public final HashMap<AdFlag, Object> flags = new HashMap<AdFlag, Object>() {
        @Override
        public Object get(Object flag) {
            return getOrDefault(flag, ((AdFlag) flag).defaultValue);
        }
    };
}
