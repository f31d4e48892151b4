// zzbd: stand-in for the measurement library's event parcel: an event's name and origin.
package com.google.android.gms.measurement.internal;

public final class zzbd {
    public final String name;
    public final String origin;

    public zzbd(String name, String origin) {
        this.name = name;
        this.origin = origin;
    }
}
