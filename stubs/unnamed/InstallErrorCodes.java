// InstallErrorCodes: app-update's error code tables (descriptions and reference anchors), read from the served library.
package unnamed;

import com.google.android.play.core.install.model.zza;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class InstallErrorCodes {
    public static final HashMap NAMES = table("zza");
    public static final HashMap ANCHORS = table("zzb");

    private static HashMap table(String name) {
        try {
            Field field = zza.class.getDeclaredField(name);
            field.setAccessible(true);
            return new HashMap((Map) field.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
