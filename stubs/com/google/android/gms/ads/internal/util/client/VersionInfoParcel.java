// VersionInfoParcel: stand-in for the ads SDK's version info (not served); H0() gives this SDK's own.
package com.google.android.gms.ads.internal.util.client;

public final class VersionInfoParcel {
    private static final VersionInfoParcel SDK = new VersionInfoParcel();

    public static VersionInfoParcel H0() {
        return SDK;
    }
}
