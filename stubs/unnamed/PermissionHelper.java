// PermissionHelper: the ads SDK's permission helper held by ServiceLocator; the check itself is Permissions.isGranted.
package unnamed;

public final class PermissionHelper {
}
