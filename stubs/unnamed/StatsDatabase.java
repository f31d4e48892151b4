// StatsDatabase: replacement for the ads SDK's offline statistics tables: the collection flags, and the serialized records by row id.
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class StatsDatabase {
    public static void setFlags(SQLiteDatabase database, boolean enabled, boolean recorded) {
        database.execSQL("CREATE TABLE IF NOT EXISTS stats_flags (id INTEGER PRIMARY KEY, enabled INTEGER, recorded INTEGER)");
        database.execSQL("INSERT OR REPLACE INTO stats_flags VALUES (0, ?, ?)", new Object[] {enabled ? 1 : 0, recorded ? 1 : 0});
    }

    public static void insertRecord(SQLiteDatabase database, long rowId, byte[] record) {
        database.execSQL("CREATE TABLE IF NOT EXISTS stats_records (row_id INTEGER PRIMARY KEY, record BLOB)");
        database.execSQL("INSERT OR REPLACE INTO stats_records VALUES (?, ?)", new Object[] {rowId, record});
    }
}
