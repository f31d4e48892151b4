package unnamed;

import java.util.LinkedHashMap;

public abstract class RegistryBase {
    /**
     * LinkedHashMap keeps entries in insertion order when iterated.
     */
    public final LinkedHashMap registry = new LinkedHashMap<>();

    public static final class DefaultRegistry extends RegistryBase {
        /**
         * Shared default instance.
         */
        public static final RegistryBase.DefaultRegistry DEFAULT = new RegistryBase.DefaultRegistry();
    }

    public interface Callback<T> {
    }
}
