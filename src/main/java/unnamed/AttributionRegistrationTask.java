/*
 * Reports an error from registering an attribution source to one of two reporters, then pings the
 * click URL. The unsampled-reporting flag picks the reporter. On each run a new full or sampled
 * reporter is created from the owner's shared state and stored there before use.
 */
package unnamed;

public final class AttributionRegistrationTask
        implements Runnable {
    public final AttributionReporter owner;

    public final Throwable error;

    public final UrlPinger resultCallback;

    public final String clickUrl;

    public AttributionRegistrationTask(AttributionReporter owner, Throwable error, UrlPinger resultCallback, String clickUrl) {
        this.owner = owner;
        this.error = error;
        this.resultCallback = resultCallback;
        this.clickUrl = clickUrl;
    }

    @Override
    public final void run() {
        AdFlag key = AdFlags.unsampledReporting;
        // The cast unboxes the flag value, so a null value would throw NullPointerException.
        boolean isEnabled = (Boolean) AdServices.instance.flags.get(key);
        AttributionReporter owner = this.owner;
        Throwable error = this.error;
        if (isEnabled) {
            ReporterState state = owner.state;
            // Storing into the shared state replaces any reporter the owner held before.
            state.fullReporter = ErrorReporters.full(state.context);
            owner.state.fullReporter.report("AttributionReporting.registerSourceAndPingClickUrl", error);
        } else {
            ReporterState state = owner.state;
            state.sampledReporter = ErrorReporters.sampled(state.context);
            owner.state.sampledReporter.report("AttributionReportingSampled.registerSourceAndPingClickUrl", error);
        }
        String url = this.clickUrl;
        // The click URL is pinged on both branches, after reporting, with null as the second
        // argument.
        this.resultCallback.ping(url, null);
    }
}
