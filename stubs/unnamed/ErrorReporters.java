// ErrorReporters: stand-in for the ads SDK's error reporters: the full and the sampled one send nothing and keep each report.
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ErrorReporters {
    private static final Reporter FULL = new Reporter();
    private static final Reporter SAMPLED = new Reporter();

    public static Reporter full(Context context) {
        return FULL;
    }

    public static Reporter sampled(Context context) {
        return SAMPLED;
    }

    public static final class Reporter {
        public final List<String> reports = new CopyOnWriteArrayList<>();

        public void report(String where, Throwable error) {
            reports.add(where + ": " + error);
        }
    }
}
