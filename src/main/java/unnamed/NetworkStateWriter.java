/*
 * Database callback that builds one NetworkStatsMessage describing network state and inserts it as
 * a record, unless statistics collection is disabled. apply receives the SQLiteDatabase and fills
 * a builder with the given entries and the airplane-mode, mobile-data and Wi-Fi settings. It adds
 * the collector's counters read under their locks, the given snapshot, category and enabled flag,
 * the collector's status flag and the current time, then serializes the message. Database flags
 * are set before the bytes are inserted under the row id, which is read again from the counters.
 * Null is returned on both paths.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public final class NetworkStateWriter implements DatabaseCallback {
    public final StatsRecorder recorder;
    /**
     * Used twice: as the message's enabled value and as an argument to the database flags call.
     */
    public final boolean enabled;
    /**
     * Added in full as the message's entry list.
     */
    public final ArrayList entries;
    public final NetworkCategory category;
    public final NetworkSnapshot snapshot;

    public NetworkStateWriter(StatsRecorder recorder, boolean enabled, ArrayList entries, NetworkCategory category,
            NetworkSnapshot snapshot) {
        this.recorder = recorder;
        this.enabled = enabled;
        this.entries = entries;
        this.category = category;
        this.snapshot = snapshot;
    }

    @Override
    public final Object apply(Object obj) {
        ProtoBoolean falseValue = ProtoBoolean.ENUM_FALSE;
        ProtoBoolean trueValue = ProtoBoolean.ENUM_TRUE;
        StatsRecorder recorder = this.recorder;
        StatsCollectorBase collectorBase = recorder.collector;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // When the collector's shared state reports disabled, no setting or counter is read and
        // the database is left untouched.
        if (!((StatsState) collectorBase.state).isDisabled()) {
            NetworkSnapshot snapshot = this.snapshot;
            NetworkCategory category = this.category;
            ArrayList entries = this.entries;
            boolean enabled = this.enabled;
            NetworkStatsCollector collector = recorder.collector;
            MessageBuilder builder = NetworkStatsMessage.newBuilder();
            // Each setter is preceded by copyOnWrite, the protobuf-lite step that gives the
            // builder its own instance before that instance is changed.
            builder.copyOnWrite();
            NetworkStatsMessage.addAllEntries((NetworkStatsMessage) builder.instance, entries);
            // The global setting is read as an int: any nonzero value counts as on, and a missing
            // setting defaults to 0, giving ENUM_FALSE.
            ProtoBoolean airplaneMode = Settings.Global.getInt(collector.context.getContentResolver(),
                    "airplane_mode_on", 0) != 0 ? trueValue : falseValue;
            builder.copyOnWrite();
            NetworkStatsMessage.setAirplaneMode((NetworkStatsMessage) builder.instance, airplaneMode);
            ServiceLocator locator = ServiceLocator.INSTANCE;
            PermissionHelper permissionHelper = locator.permissionHelper;
            Context context = collector.context;
            TelephonyManager telephonyManager = collector.telephonyManager;
            permissionHelper.getClass();
            // Reported true only when ACCESS_NETWORK_STATE is granted and data is enabled; the
            // permission check runs first, so isDataEnabled is never called without it.
            ProtoBoolean mobileData = Permissions.isGranted(context, "android.permission.ACCESS_NETWORK_STATE")
                    && telephonyManager.isDataEnabled() ? trueValue : falseValue;
            builder.copyOnWrite();
            NetworkStatsMessage.setMobileData((NetworkStatsMessage) builder.instance, mobileData);
            NetworkCounters counters = collector.counters;
            long totalCount;
            // Each counter is read under its own lock; for the long fields this also matters
            // because the language does not guarantee atomic reads of non-volatile 64-bit values.
            synchronized (counters.totalCountLock) {
                totalCount = counters.totalCount;
            }
            builder.copyOnWrite();
            NetworkStatsMessage.setTotalCount((NetworkStatsMessage) builder.instance, totalCount);
            NetworkCounters counters2 = collector.counters;
            long lastCount;
            // lastCount and rowId are read holding the counters monitor first and the field lock
            // second, so other code taking these two locks must keep the same order to avoid
            // deadlock.
            synchronized (counters2) {
                synchronized (counters2.lastCountLock) {
                    lastCount = counters2.lastCount;
                }
            }
            builder.copyOnWrite();
            NetworkStatsMessage.setLastCount((NetworkStatsMessage) builder.instance, lastCount);
            NetworkCounters counters3 = collector.counters;
            int eventCount;
            synchronized (counters3.eventCountLock) {
                eventCount = counters3.eventCount;
            }
            builder.copyOnWrite();
            NetworkStatsMessage.setEventCount((NetworkStatsMessage) builder.instance, eventCount);
            builder.copyOnWrite();
            NetworkStatsMessage.setSnapshot((NetworkStatsMessage) builder.instance, snapshot);
            builder.copyOnWrite();
            NetworkStatsMessage.setCategory((NetworkStatsMessage) builder.instance, category);
            ProtoBoolean statusFlag = collector.statusFlag;
            builder.copyOnWrite();
            NetworkStatsMessage.setStatusFlag((NetworkStatsMessage) builder.instance, statusFlag);
            ProtoBoolean enabledValue = enabled ? trueValue : falseValue;
            builder.copyOnWrite();
            NetworkStatsMessage.setEnabled((NetworkStatsMessage) builder.instance, enabledValue);
            NetworkCounters counters4 = collector.counters;
            long rowId;
            synchronized (counters4) {
                synchronized (counters4.rowIdLock) {
                    rowId = counters4.rowId;
                }
            }
            builder.copyOnWrite();
            NetworkStatsMessage.setRowId((NetworkStatsMessage) builder.instance, rowId);
            locator.clock.getClass();
            // The timestamp is wall-clock milliseconds; the locator's clock is only null-checked
            // through getClass.
            long currentTimeMillis = System.currentTimeMillis();
            builder.copyOnWrite();
            NetworkStatsMessage.setTimestamp((NetworkStatsMessage) builder.instance, currentTimeMillis);
            ProtoBoolean wifi = Settings.Global.getInt(collector.context.getContentResolver(), "wifi_on", 0) != 0
                    ? trueValue : falseValue;
            builder.copyOnWrite();
            NetworkStatsMessage.setWifi((NetworkStatsMessage) builder.instance, wifi);
            byte[] bytes = ((NetworkStatsMessage) builder.build()).toByteArray();
            // Flags are written before the insert, with the second argument fixed to true.
            StatsDatabase.setFlags(database, enabled, true);
            NetworkCounters counters5 = recorder.collector.counters;
            long currentRowId;
            // The row id used as the record key is read again from the counters under the same two
            // locks.
            synchronized (counters5) {
                synchronized (counters5.rowIdLock) {
                    currentRowId = counters5.rowId;
                }
            }
            StatsDatabase.insertRecord(database, currentRowId, bytes);
        }
        return null;
    }
}
