// StatsRecorder: the ads SDK's offline statistics recorder and its collector.
package unnamed;

public final class StatsRecorder {
    public final NetworkStatsCollector collector;

    public StatsRecorder(NetworkStatsCollector collector) {
        this.collector = collector;
    }
}
