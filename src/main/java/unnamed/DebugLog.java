package unnamed;

/** Ends a log message with one more part and hands it to the logger. */
public final class DebugLog {
    public static void appendAndLog(StringBuilder message, String last, AppLogger logger) {
        logger.log(message.append(last).toString());
    }
}
