// StatsState: the ads SDK's statistics collection state: whether collection is disabled.
package unnamed;

public final class StatsState {
    public volatile boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }
}
