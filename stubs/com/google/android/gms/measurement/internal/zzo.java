// zzo: stand-in for the measurement library's app metadata parcel: the app's package and whether the ad id is included.
package com.google.android.gms.measurement.internal;

public final class zzo {
    public final String packageName;
    public final boolean withAdId;

    public zzo(String packageName, boolean withAdId) {
        this.packageName = packageName;
        this.withAdId = withAdId;
    }
}
