// ServiceLocator: the ads SDK's shared services: the permission helper and the clock (play-services-basement's).
package unnamed;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public final PermissionHelper permissionHelper = new PermissionHelper();
    public final Clock clock = DefaultClock.getInstance();
}
