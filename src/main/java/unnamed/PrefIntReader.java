/*
 * Callable that returns the int stored under key in the preferences, or the default when the key
 * is absent.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class PrefIntReader implements Callable {
    public final SharedPreferences preferences;
    public final String key;
    public final Integer defaultValue;

    public PrefIntReader(SharedPreferences sharedPreferences, String key, Integer defaultValue) {
        this.preferences = sharedPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() {
        // The Integer default is unboxed, so a null default throws NullPointerException.
        return this.preferences.getInt(this.key, this.defaultValue);
    }
}
