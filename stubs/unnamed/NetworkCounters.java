// NetworkCounters: the ads SDK's network statistics counters, each under its own lock.
package unnamed;

public final class NetworkCounters {
    public final Object totalCountLock = new Object();
    public final Object lastCountLock = new Object();
    public final Object eventCountLock = new Object();
    public final Object rowIdLock = new Object();
    public long totalCount;
    public long lastCount;
    public int eventCount;
    public long rowId;
}
