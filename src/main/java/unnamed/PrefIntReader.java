package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class PrefIntReader implements Callable {
    public final SharedPreferences preferences;
    public final String key;
    public final Integer defaultValue;

    public PrefIntReader(SharedPreferences sharedPreferences, String str, Integer num) {
        this.preferences = sharedPreferences;
        this.key = str;
        this.defaultValue = num;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return this.preferences.getInt(this.key, this.defaultValue);
    }
}
