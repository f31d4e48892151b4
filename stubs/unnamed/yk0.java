// androidx.sqlite's FrameworkSQLiteOpenHelper under its obfuscated name, handing on to the served sqlite-framework.
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class yk0 implements vg2 {
    /** The served open helper that opens the database. */
    public final SupportSQLiteOpenHelper helper;

    public yk0(Context context, String name, vg2.a callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.helper = new FrameworkSQLiteOpenHelperFactory().create(new SupportSQLiteOpenHelper.Configuration.Builder(context)
                .name(name).callback(callback).noBackupDirectory(useNoBackupDirectory)
                .allowDataLossOnRecovery(allowDataLossOnRecovery).build());
    }
}
