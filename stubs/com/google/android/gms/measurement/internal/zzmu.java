// zzmu: stand-in for the measurement library's trigger URI record: the URI (a), its timestamp (e) and its source (k).
package com.google.android.gms.measurement.internal;

public final class zzmu {
    public final String a;
    public final long e;
    public final int k;

    public zzmu(String a, long e, int k) {
        this.a = a;
        this.e = e;
        this.k = k;
    }
}
