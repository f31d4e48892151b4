// ReporterState: the ads SDK's attribution reporter state: its context and its last full and sampled error reporters.
package unnamed;

import android.content.Context;

public final class ReporterState {
    public final Context context;
    public ErrorReporters.Reporter fullReporter;
    public ErrorReporters.Reporter sampledReporter;

    public ReporterState(Context context) {
        this.context = context;
    }
}
