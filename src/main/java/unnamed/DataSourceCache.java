/*
 * Shares one DeviceDataSource for each list of service IDs and counts references so a source is
 * torn down only when its last user releases it. getDataSource finds or creates an entry and
 * raises its count. removeDataSource lowers the count and, at zero, removes the entry and submits
 * a teardown task. The static map is guarded by its own monitor, and each entry's count by the
 * entry's monitor, which this class takes while holding the map lock. Each get should be matched
 * by exactly one remove.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DataSourceCache {
    /**
     * Keys are lists of service IDs, or null for no list. List keys match by equal elements in the
     * same order.
     */
    public static HashMap dataSourceMap = new HashMap();

    public static final class RefCountedSource {
        public DeviceDataSource dataSource = null;
        public int refCount = 0;

        public RefCountedSource(List<String> list) {
            this.dataSource = new DeviceDataSource(list);
        }

        public RefCountedSource() {
            throw null;
        }

        /**
         * Runs under the entry's lock and logs a copy of the service IDs, or null, together with
         * the new count.
         */
        public static void incrementRefCount(RefCountedSource refCountedSource) {
            synchronized (refCountedSource) {
                refCountedSource.refCount++;
                StringBuilder builder =
                        new StringBuilder().append("incrementRefCount: sid ");
                DeviceDataSource source = refCountedSource.dataSource;
                List list = null;
                if (source.serviceIds != null) {
                    list = new ArrayList(refCountedSource.dataSource.serviceIds);
                }
                builder.append(list);
                builder.append(" new refCount ");
                builder.append(refCountedSource.refCount);
                Log2.debug("DefaultDeviceDataSourceCache", builder.toString(), null);
            }
        }

        /**
         * Counterpart of incrementRefCount; the caller reads the resulting count to decide on
         * teardown.
         */
        public static void decrementRefCount(RefCountedSource refCountedSource) {
            synchronized (refCountedSource) {
                refCountedSource.refCount--;
                StringBuilder builder =
                        new StringBuilder().append("decrementRefCount: sid ");
                DeviceDataSource source = refCountedSource.dataSource;
                List list = null;
                if (source.serviceIds != null) {
                    list = new ArrayList(refCountedSource.dataSource.serviceIds);
                }
                builder.append(list);
                builder.append(" new refCount ");
                builder.append(refCountedSource.refCount);
                Log2.debug("DefaultDeviceDataSourceCache", builder.toString(), null);
            }
        }
    }

    public static DeviceDataSource getDataSource(List<String> servicesList) {
        DeviceDataSource dataSource;
        RefCountedSource refCountedSource;
        // An empty list becomes null, so for example getDataSource with an empty list and
        // getDataSource(null) both use key null and get the same source.
        if (servicesList != null && servicesList.isEmpty())
            servicesList = null;

        synchronized (dataSourceMap) {
            Log2.debug("DefaultDeviceDataSourceCache", StringBuilderFactory.create("getDataSource: dataSourceMap instance:").append(dataSourceMap).toString(), null);
            refCountedSource =
                    (RefCountedSource) dataSourceMap.get(servicesList);
            if (refCountedSource == null) {
                Log2.debug("DefaultDeviceDataSourceCache", "getDataSource: creating new data source:" + servicesList, null);
                refCountedSource =
                        new RefCountedSource(servicesList);
                // The caller's list object becomes the key, so changing that list afterwards would
                // break later lookups.
                dataSourceMap.put(servicesList, refCountedSource);
            }
            // The count rises for new and existing entries alike, so a new entry ends at 1.
            // Example: two gets and then two removes take the count 1, 2, 1, 0, and teardown
            // happens on the second remove.
            RefCountedSource.incrementRefCount(refCountedSource);
            dataSource = refCountedSource.dataSource;
        }

        return dataSource;
    }

    public static void removeDataSource(DeviceDataSource dataSource) {
        RefCountedSource refCountedSource;
        List serviceIds;

        if (dataSource == null)
            return;

        // The key is rebuilt from the source's own service IDs so that it equals the key used when
        // the entry was created.
        if (dataSource.serviceIds == null) {
            serviceIds = null;
        } else {
            serviceIds = new ArrayList(dataSource.serviceIds);
        }

        synchronized (dataSourceMap) {
            refCountedSource =
                    (RefCountedSource) dataSourceMap.get(serviceIds);
            // A source with no entry is ignored, so a remove after teardown changes nothing.
            if (refCountedSource == null)
                return;

            RefCountedSource.decrementRefCount(refCountedSource);
            boolean hasRefs;
            synchronized (refCountedSource) {
                // The count is read under the entry's lock, the same lock used to write it.
                hasRefs = refCountedSource.refCount > 0;
            }

            // Last reference gone: drop the entry and tear the source down.
            if (!hasRefs) {
                dataSourceMap.remove(serviceIds);
                // Teardown is handed to a task executor, not run in this method, after the entry
                // has left the map.
                TaskExecutor.submit(
                        "DefaultDeviceDataSourceCache_tearDn",
                        new TearDownTask(refCountedSource));
            }

            Log2.debug("DefaultDeviceDataSourceCache", "removeDataSource: after remove dataSourceMap instance:" + dataSourceMap, null);
        }
    }
}
