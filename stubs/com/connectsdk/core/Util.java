// Stand-in for the Connect SDK's helpers: network work on one background thread, answers on the main Looper, XML reading.
package com.connectsdk.core;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public final class Util {
    // One thread, so that commands reach the TV in the order they were given (typed text, key repeats).
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "connectsdk");
        thread.setDaemon(true);
        return thread;
    });

    private Util() {
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void runOnUI(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static <T> void postSuccess(ResponseListener<T> listener, T object) {
        if (listener != null) {
            runOnUI(() -> listener.onSuccess(object));
        }
    }

    public static void postError(ResponseListener<?> listener, ServiceCommandError error) {
        if (listener != null) {
            runOnUI(() -> listener.onError(error));
        }
    }

    public static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Parses the TV's XML answers and device descriptions. */
    public static Document parseXml(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** The trimmed text of the first element of that name, or null. */
    public static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
