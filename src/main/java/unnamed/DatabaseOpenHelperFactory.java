package unnamed;

import android.content.Context;

/**
 * Always rebuilds the configuration with the fourth argument set to true before creating the
 * helper.
 */
public final class DatabaseOpenHelperFactory implements vg2.c {
    public final Context context;

    public DatabaseOpenHelperFactory(Context context) {
        this.context = context;
    }

    @Override // unnamed.vg2.c
    public final vg2 a(vg2.b configuration) {
        Context context = this.context;
        String name = configuration.b;
        vg2.a callback = configuration.c;
        // A null or empty name is rejected with IllegalArgumentException.
        if ((name == null || name.length() == 0 ? 1 : 0) == 0) {
            vg2.b noBackupConfiguration = new vg2.b(context, name, callback, true);
            return new yk0(noBackupConfiguration.a, noBackupConfiguration.b, noBackupConfiguration.c, noBackupConfiguration.d, noBackupConfiguration.e);
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString());
    }
}
