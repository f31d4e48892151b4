// StatsCollectorBase: the ads SDK's statistics collector base, holding the collection state.
package unnamed;

public class StatsCollectorBase {
    public final Object state;

    public StatsCollectorBase(StatsState state) {
        this.state = state;
    }
}
