package unnamed;

/** Hands log messages to the app's logger; appendAndLog first ends one with one more part. */
public final class DebugLog {
    public static void appendAndLog(StringBuilder message, String last, AppLogger logger) {
        logger.log(message.append(last).toString());
    }

    public static void log(String message) {
        AppLogger.log(message);
    }
}
