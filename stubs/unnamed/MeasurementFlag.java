// MeasurementFlag: replacement for the measurement library's phenotype flag: the system property of its name, else its default.
package unnamed;

public final class MeasurementFlag {
    private final String name;
    private final boolean defaultValue;

    public MeasurementFlag(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        return Boolean.valueOf(System.getProperty(name, String.valueOf(defaultValue)));
    }
}
