/*
 * On each config change, copies the content_url_opted_out entry into the consent settings.
 */
package unnamed;

import java.util.HashMap;

public final class OptOutConfigListener implements ConfigChangeListener {
    public final ConsentSettings consentSettings;

    public OptOutConfigListener(StoredConsentSettings settings) {
        this.consentSettings = settings;
    }

    @Override
    public final void onConfigChanged(HashMap hashMap) {
        // A missing value, or any string other than "true" in any letter case, parses as false, so
        // a change without the key clears the opt-out.
        this.consentSettings.setContentUrlOptedOut(
                Boolean.parseBoolean((String) hashMap.get("content_url_opted_out")));
    }
}
