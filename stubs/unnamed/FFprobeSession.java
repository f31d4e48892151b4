// Stand-in for ffmpeg-kit's session: one ffprobe or ffmpeg run, with its state, times, return code and logs.
package unnamed;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFprobeSession {
    private static final AtomicLong ids = new AtomicLong(1);

    public final long sessionId = ids.getAndIncrement();
    public final String[] arguments;
    /** 1 created, 2 running, 3 failed, 4 completed */
    public int state = 1;
    public Date startTime;
    public Date endTime;
    public ReturnCode returnCode;
    public String failStackTrace;
    /** Set from ffprobe's output by the caller; null until then. */
    public MediaInformation mediaInformation;
    public FFmpegExecutor.LogCallback logCallback;
    public FFmpegExecutor.StatisticsCallback statisticsCallback;
    private final List<LogEntry> logs = new ArrayList<>();

    public FFprobeSession(String[] arguments) {
        this.arguments = arguments;
        FFmpegKitConfig.addSession(this);
    }

    /** A copy of the log entries so far. */
    public List<LogEntry> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** Keeps a line the program printed and hands it to the callbacks. */
    public void addLog(LogEntry entry) {
        synchronized (logs) {
            logs.add(entry);
        }
        if (logCallback != null) {
            logCallback.apply(entry);
        }
        FFmpegExecutor.Statistics statistics = FFmpegExecutor.Statistics.parse(entry);
        if (statisticsCallback != null && statistics != null) {
            statisticsCallback.apply(statistics);
        }
    }
}
