// WhisperLink's platform state names (missing piece): 1 stopped, 2 starting, 3 started.
package unnamed;

public final class PlatformStates {
    public static String toName(int state) {
        return state == 1 ? "STOPPED" : state == 2 ? "STARTING" : state == 3 ? "STARTED" : "UNKNOWN(" + state + ")";
    }
}
