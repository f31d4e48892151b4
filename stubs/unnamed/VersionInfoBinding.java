// VersionInfoBinding: ads SDK Dagger provider type whose get() is what it provides.
package unnamed;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import javax.inject.Provider;

public interface VersionInfoBinding extends Provider<Object> {
    VersionInfoParcel getVersionInfo();

    @Override
    default Object get() {
        return getVersionInfo();
    }
}
