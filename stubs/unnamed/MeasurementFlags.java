// MeasurementFlags: the measurement library's flags that the copies read.
package unnamed;

public final class MeasurementFlags {
    public static final MeasurementFlag TRIGGER_URI_TRACKING = new MeasurementFlag("measurement.trigger_uri_tracking", true);
}
