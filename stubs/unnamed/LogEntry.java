// Stand-in for ffmpeg-kit's log entry: one line a run printed, at level 1 (the output: ffprobe's json) or 16 (messages).
package unnamed;

public final class LogEntry {
    public static final int OUTPUT = 1;
    public static final int MESSAGE = 16;

    private final int level;
    private final String message;

    public LogEntry(int level, String message) {
        this.level = level;
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
