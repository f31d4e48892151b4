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
        // The unsampled-reporting flag picks which reporter gets the error; that reporter is
        // recreated from the context on every run before use.
        AdFlag key = AdFlags.unsampledReporting;
        boolean isEnabled = (Boolean) AdServices.instance.flags.get(key);
        AttributionReporter owner = this.owner;
        Throwable error = this.error;
        if (isEnabled) {
            ReporterState reporter2 = owner.state;
            reporter2.fullReporter = ErrorReporters.full(reporter2.context);
            owner.state.fullReporter.report("AttributionReporting.registerSourceAndPingClickUrl", error);
        } else {
            ReporterState reporter1 = owner.state;
            reporter1.sampledReporter = ErrorReporters.sampled(reporter1.context);
            owner.state.sampledReporter.report("AttributionReportingSampled.registerSourceAndPingClickUrl", error);
        }
        // The click URL is pinged whichever reporting branch ran, so a failed registration still
        // pings.
        String url = this.clickUrl;
        this.resultCallback.ping(url, null);
    }
}
