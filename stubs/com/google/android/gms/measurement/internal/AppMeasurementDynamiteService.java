// AppMeasurementDynamiteService: stand-in for the measurement module's service host; its field a is the measurement service.
package com.google.android.gms.measurement.internal;

import unnamed.MeasurementService;

public class AppMeasurementDynamiteService {
    public final MeasurementService a;

    public AppMeasurementDynamiteService(MeasurementService a) {
        this.a = a;
    }
}
