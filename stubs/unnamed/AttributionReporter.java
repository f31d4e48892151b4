// AttributionReporter: the ads SDK's attribution reporting client; its state holds the error reporters.
package unnamed;

public final class AttributionReporter {
    public final ReporterState state;

    public AttributionReporter(ReporterState state) {
        this.state = state;
    }
}
