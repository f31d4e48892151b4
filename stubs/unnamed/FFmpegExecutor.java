// Stand-in for ffmpeg-kit's FFmpegKit and json parser: runs Debian's ffmpeg, parses ffprobe's json.
package unnamed;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    private FFmpegExecutor() {
    }

    /** ffprobe's json as media information; null when it is not json. */
    public static MediaInformation parseInfo(String json) {
        try {
            return new MediaInformation(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Runs ffmpeg with the command's arguments (split at spaces, quotes keep a part whole) on a background thread.
     * Every line it prints goes to the log callback, progress lines also to the statistics callback, then the
     * finished session to the complete callback, all on that thread.
     */
    public static FFprobeSession executeAsync(String command, SessionCompleteCallback completeCallback,
                                              LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFprobeSession session = new FFprobeSession(parseArguments(command));
        session.logCallback = logCallback;
        session.statisticsCallback = statisticsCallback;
        executor.execute(() -> {
            session.state = 2;
            session.startTime = new Date();
            try {
                session.returnCode = new ReturnCode(FFmpegKitConfig.nativeFFmpegExecute(session.sessionId, session.arguments));
                session.state = 4;
            } catch (Exception e) {
                session.failStackTrace = Exceptions.getStackTraceString(e);
                session.state = 3;
            }
            session.endTime = new Date();
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        });
        return session;
    }

    static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(command);
        while (matcher.find()) {
            String quoted = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            arguments.add(quoted != null ? quoted : matcher.group(3));
        }
        return arguments.toArray(new String[0]);
    }

    public interface SessionCompleteCallback {
        void apply(FFprobeSession session);
    }

    public interface LogCallback {
        void apply(LogEntry entry);
    }

    public interface StatisticsCallback {
        void apply(Statistics statistics);
    }

    /** The progress ffmpeg reports: how much of the media it has written (ms) and how fast (times real time). */
    public static final class Statistics {
        private static final Pattern PROGRESS = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?).*?speed=\\s*([\\d.]+)x");

        public final long time;
        public final double speed;

        private Statistics(long time, double speed) {
            this.time = time;
            this.speed = speed;
        }

        /** The statistics in a progress line of ffmpeg's, null for any other line. */
        static Statistics parse(LogEntry entry) {
            Matcher matcher = PROGRESS.matcher(entry.getMessage());
            if (entry.getLevel() != LogEntry.MESSAGE || !matcher.find()) {
                return null;
            }
            long time = (long) ((Long.parseLong(matcher.group(1)) * 3600 + Long.parseLong(matcher.group(2)) * 60
                    + Double.parseDouble(matcher.group(3))) * 1000);
            return new Statistics(time, Double.parseDouble(matcher.group(4)));
        }
    }
}
