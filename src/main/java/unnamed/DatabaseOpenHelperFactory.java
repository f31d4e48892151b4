/*
 * Builds SQLite open helpers whose database files go in the no-backup directory. create copies the
 * requested name and callback into a new configuration with useNoBackupDirectory true and
 * allowDataLossOnRecovery false, then passes its fields to FrameworkSQLiteOpenHelper.
 */
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

public final class DatabaseOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    public final Context context;

    public DatabaseOpenHelperFactory(Context context) {
        this.context = context;
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = this.context;
        String name = configuration.name;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        // A null or empty name throws below, because a no-backup database needs a file name; the
        // helper always gets the factory's own context, not the one in the incoming configuration.
        if (name != null && name.length() != 0) {
            SupportSQLiteOpenHelper.Configuration noBackupConfiguration = new SupportSQLiteOpenHelper.Configuration(context, name, callback, true, false);
            return new FrameworkSQLiteOpenHelper(noBackupConfiguration.context, noBackupConfiguration.name, noBackupConfiguration.callback, noBackupConfiguration.useNoBackupDirectory, noBackupConfiguration.allowDataLossOnRecovery);
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
    }
}
