// androidx.sqlite's SupportSQLiteOpenHelper (and its Callback, Configuration and Factory) under obfuscated names, handing on to the served androidx.sqlite.
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface vg2 {
    /** The callback: the schema version and the create and upgrade steps. */
    abstract class a extends SupportSQLiteOpenHelper.Callback {
        public a(int version) {
            super(version);
        }
    }

    /** The configuration: context, name, callback, no-backup directory, data loss on recovery. */
    final class b {
        public final Context a;
        public final String b;
        public final vg2.a c;
        public final boolean d;
        public final boolean e;

        public b(Context context, String name, vg2.a callback, boolean useNoBackupDirectory) {
            this.a = context;
            this.b = name;
            this.c = callback;
            this.d = useNoBackupDirectory;
            this.e = false;
        }
    }

    /** The factory: builds an open helper from a configuration. */
    interface c {
        vg2 a(b configuration);
    }
}
