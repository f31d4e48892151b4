// StoredConsentSettings: replacement for the ads SDK's consent settings, kept in the app's shared preferences.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class StoredConsentSettings implements ConsentSettings {
    private final SharedPreferences preferences;

    public StoredConsentSettings(Context context) {
        preferences = context.getSharedPreferences("admob", Context.MODE_PRIVATE);
    }

    @Override
    public void setContentUrlOptedOut(boolean optedOut) {
        preferences.edit().putBoolean("content_url_opted_out", optedOut).apply();
    }
}
