package unnamed;

/**
 * Two permission queries: one with an int plus a string, one with only a string.
 */
public interface PermissionChecker {
    boolean checkPermission(int i, String str);

    boolean hasPermission(String str);
}
