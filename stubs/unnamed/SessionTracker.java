// SessionTracker: replacement for the measurement library's session tracker: the current session and the one that replaces it.
package unnamed;

public final class SessionTracker {
    public Object current;
    public Object pending;
}
