// WhisperLink's logger and metrics (missing piece): logs through java.util.logging and keeps counters and timers in memory.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Log2 {
    /** Counter totals and stopped timers (ms) by metric name; running timers hold their start time. */
    public static final Map<String, Double> metrics = new ConcurrentHashMap<>();
    static final Map<String, Long> timers = new ConcurrentHashMap<>();

    public static final class Metrics {
        public enum Type { COUNTER, START_TIMER, STOP_TIMER, REMOVE_TIMER }
    }

    public static void init() {
        Logger.getLogger("WhisperLink");
    }

    static void log(Level level, String tag, String msg, Throwable t) {
        Logger.getLogger("WhisperLink." + tag).log(level, msg, t);
    }

    public static void debug(String tag, String msg, Throwable t) { log(Level.FINE, tag, msg, t); }

    public static void info(String tag, String msg, Throwable t) { log(Level.INFO, tag, msg, t); }

    public static void warning(String tag, String msg, Throwable t) { log(Level.WARNING, tag, msg, t); }

    public static void error(String tag, String msg, Throwable t) { log(Level.SEVERE, tag, msg, t); }

    /** The first argument (a metrics context) is unused. */
    public static void recordMetric(Object context, String name, Metrics.Type type, double value) {
        switch (type) {
            case COUNTER: metrics.merge(name, value, Double::sum); break;
            case START_TIMER: timers.put(name, System.nanoTime()); break;
            case STOP_TIMER:
                Long start = timers.remove(name);
                if (start != null) metrics.put(name, (System.nanoTime() - start) / 1e6);
                break;
            case REMOVE_TIMER: timers.remove(name); break;
        }
    }
}
