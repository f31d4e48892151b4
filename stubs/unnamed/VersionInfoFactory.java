// VersionInfoFactory: ads SDK Dagger provider type whose get() is what it provides.
package unnamed;

import dagger.internal.Factory;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public interface VersionInfoFactory extends Factory<Object> {
    VersionInfoParcel provideVersionInfo();

    @Override
    default Object get() {
        return provideVersionInfo();
    }
}
