// WhisperLink's data source teardown (missing piece): tears down a cached source once its last holder let it go.
package unnamed;

public class TearDownTask implements Runnable {
    final DataSourceCache.RefCountedSource source;

    public TearDownTask(DataSourceCache.RefCountedSource source) { this.source = source; }

    @Override
    public void run() { source.dataSource.tearDown(); }
}
