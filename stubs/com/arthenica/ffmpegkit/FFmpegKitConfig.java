// Stand-in for ffmpeg-kit's FFmpegKitConfig: runs Debian's ffprobe and ffmpeg as processes and logs their output to the session.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.FFprobeSession;
import unnamed.LogEntry;

public final class FFmpegKitConfig {
    /** The last ten sessions, by id. */
    private static final Map<Long, FFprobeSession> sessions = new LinkedHashMap<Long, FFprobeSession>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, FFprobeSession> eldest) {
            return size() > 10;
        }
    };

    private FFmpegKitConfig() {
    }

    public static void addSession(FFprobeSession session) {
        synchronized (sessions) {
            sessions.put(session.sessionId, session);
        }
    }

    /** Runs ffprobe with the arguments and waits for it: its output goes to the session's logs; returns its exit code. */
    public static int nativeFFprobeExecute(long sessionId, String[] arguments) throws IOException, InterruptedException {
        return run("ffprobe", sessionId, arguments);
    }

    /** Runs ffmpeg with the arguments and waits for it: its output goes to the session's logs; returns its exit code. */
    public static int nativeFFmpegExecute(long sessionId, String[] arguments) throws IOException, InterruptedException {
        return run("ffmpeg", sessionId, arguments);
    }

    public static String argumentsToString(String[] arguments) {
        return arguments == null ? "null" : String.join(" ", arguments);
    }

    private static int run(String program, long sessionId, String[] arguments) throws IOException, InterruptedException {
        FFprobeSession session;
        synchronized (sessions) {
            session = sessions.get(sessionId);
        }
        List<String> command = new ArrayList<>();
        command.add(program);
        command.addAll(List.of(arguments));
        Process process = new ProcessBuilder(command).redirectInput(new File("/dev/null")).start();
        Thread output = new Thread(() -> pump(process.getInputStream(), session, LogEntry.OUTPUT));
        output.start();
        pump(process.getErrorStream(), session, LogEntry.MESSAGE);
        output.join();
        return process.waitFor();
    }

    /** Hands each line of the stream (ended by a new line or, as ffmpeg's progress is, a carriage return) to the session. */
    private static void pump(InputStream stream, FFprobeSession session, int level) {
        try (Reader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            StringBuilder line = new StringBuilder();
            for (int c = reader.read(); c != -1; c = reader.read()) {
                line.append((char) c);
                if (c == '\n' || c == '\r') {
                    log(session, level, line);
                }
            }
            log(session, level, line);
        } catch (IOException e) {
            // the process has ended
        }
    }

    private static void log(FFprobeSession session, int level, StringBuilder line) {
        if (session != null && line.length() > 0) {
            session.addLog(new LogEntry(level, line.toString()));
        }
        line.setLength(0);
    }
}
