/*
 * Declares abstract getters for an Activity, a Navigator, a title string and a URL string.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityHost {
    public abstract Activity getActivity();

    public abstract Navigator getNavigator();

    public abstract String getTitle();

    public abstract String getUrl();
}
