// MeasurementLogger: replacement for the measurement library's logger: each level writes to android.util.Log under the tag FA.
package unnamed;

import android.util.Log;

public final class MeasurementLogger {
    public final Level error = new Level(Log.ERROR);
    public final Level verbose = new Level(Log.VERBOSE);

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void log(String message, Object arg) {
            log(message + ": " + arg);
        }
    }
}
