// Stand-in for the Connect SDK's RokuService: the TV's HTTP control protocol (ECP) at the host and port of the LOCATION it announced.
package com.connectsdk.service;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RokuService extends DeviceService implements MediaPlayer, MediaControl {
    public static final String ID = "Roku";
    /** The SSDP search target that finds these TVs. */
    public static final String SEARCH_TARGET = "roku:ecp";
    /** The TV's media player channel, which plays a photo, video or audio given by its address. */
    public static final String MEDIA_PLAYER_APP = "15985";

    private interface Reply<T> {
        T read(String body) throws Exception;
    }

    public RokuService(ServiceDescription serviceDescription) {
        super(serviceDescription);
        serviceDescription.serviceID = ID;
    }

    /** Asks the TV for its device info, and keeps its MAC address. */
    @Override
    public void connect(ResponseListener<Object> listener) {
        // The SDK's connect takes no argument and reports through the service's listener, but this
        // stub's connect takes a listener and first queries device-info. Here connected becomes
        // true only if that reply parses.
        send("GET", "/query/device-info", listener, body -> {
            Document info = Util.parseXml(body);
            String mac = Util.text(info, "wifi-mac");
            serviceDescription.macAddress = mac != null ? mac : Util.text(info, "ethernet-mac");
            connected = true;
            return info;
        });
    }

    /** Presses a key by its protocol name ("Home", "VolumeUp", "Lit_a"...). */
    public void setKeyEvent(String key, ResponseListener<Object> listener) {
        send("POST", "/keypress/" + encode(key), listener, body -> body);
    }

    public void home(ResponseListener<Object> listener) {
        setKeyEvent("Home", listener);
    }

    public void back(ResponseListener<Object> listener) {
        setKeyEvent("Back", listener);
    }

    public void up(ResponseListener<Object> listener) {
        setKeyEvent("Up", listener);
    }

    public void down(ResponseListener<Object> listener) {
        setKeyEvent("Down", listener);
    }

    public void left(ResponseListener<Object> listener) {
        setKeyEvent("Left", listener);
    }

    public void right(ResponseListener<Object> listener) {
        setKeyEvent("Right", listener);
    }

    public void ok(ResponseListener<Object> listener) {
        setKeyEvent("Select", listener);
    }

    public void fastForward(ResponseListener<Object> listener) {
        setKeyEvent("Fwd", listener);
    }

    public void rewind(ResponseListener<Object> listener) {
        setKeyEvent("Rev", listener);
    }

    public void launchApp(String appId, ResponseListener<Object> listener) {
        send("POST", "/launch/" + encode(appId), listener, body -> body);
    }

    /** The app open on the TV; null on the home screen. */
    public void getActiveApp(ResponseListener<AppInfo> listener) {
        send("GET", "/query/active-app", listener, body -> {
            Element app = (Element) Util.parseXml(body).getElementsByTagName("app").item(0);
            return app == null || app.getAttribute("id").isEmpty() ? null : new AppInfo(app.getAttribute("id"), app.getTextContent());
        });
    }

    /** The apps installed on the TV, in the TV's order. */
    public void getAppList(ResponseListener<List<AppInfo>> listener) {
        send("GET", "/query/apps", listener, body -> {
            NodeList apps = Util.parseXml(body).getElementsByTagName("app");
            List<AppInfo> list = new ArrayList<>();
            for (int i = 0; i < apps.getLength(); i++) {
                Element app = (Element) apps.item(i);
                list.add(new AppInfo(app.getAttribute("id"), app.getTextContent()));
            }
            return list;
        });
    }

    /** Whether the media player has started playing: true once it plays, false while it loads; an error if it failed. */
    public void checkPlay(ResponseListener<Boolean> listener) {
        send("GET", "/query/media-player", listener, body -> {
            String state = playerState(body);
            if (state.equals("error")) {
                throw new IOException("the media player failed");
            }
            return state.equals("play");
        });
    }

    /** Opens the media player channel on the medium; the TV cannot loop it, so shouldLoop is not sent. */
    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        String mime = mediaInfo.getMimeType() == null ? "" : mediaInfo.getMimeType();
        String type = mime.startsWith("image") ? "p" : mime.startsWith("audio") ? "a" : "v";
        String title = mediaInfo.getTitle() == null ? "" : mediaInfo.getTitle();
        String path = "/input/" + MEDIA_PLAYER_APP + "?t=" + type + "&u=" + encode(mediaInfo.getUrl())
                + "&videoName=" + encode(title);
        send("POST", path, listener, body -> {
            LaunchSession session = new LaunchSession();
            session.setAppId(MEDIA_PLAYER_APP);
            session.setSessionType(LaunchSession.LaunchSessionType.Media);
            session.setService(this);
            return new MediaLaunchObject(session, this);
        });
    }

    @Override
    public MediaControl getMediaControl() {
        return this;
    }

    /** The TV has one play/pause toggle key, so it is pressed only when the player is in the other state. */
    @Override
    public void play(ResponseListener<Object> listener) {
        toggleFrom("pause", listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        toggleFrom("play", listener);
    }

    /**
     * The SDK's play and pause press the Play key with no state query. Here a failing keypress
     * reaches the listener as an error, and onSuccess gets the queried body even when no key was
     * pressed.
     */
    private void toggleFrom(String state, ResponseListener<Object> listener) {
        send("GET", "/query/media-player", listener, body -> {
            if (playerState(body).equals(state)) {
                request("POST", "/keypress/Play");
            }
            return body;
        });
    }

    /** Hands the position (ms) to the playing channel as an input parameter. */
    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        // The SDK's Roku service reports seek as not supported, while this stub posts the position
        // as an input parameter instead.
        send("POST", "/input?seek=" + position, listener, body -> body);
    }

    @Override
    public void getPosition(PositionListener listener) {
        // The SDK's Roku service reports position and duration as not supported, while this stub
        // reads both from the media-player query.
        send("GET", "/query/media-player", listener, body -> millis(Util.parseXml(body), "position"));
    }

    @Override
    public void getDuration(DurationListener listener) {
        send("GET", "/query/media-player", listener, body -> millis(Util.parseXml(body), "duration"));
    }

    private <T> void send(String method, String path, ResponseListener<? super T> listener, Reply<T> reply) {
        Util.runInBackground(() -> {
            T result;
            try {
                result = reply.read(request(method, path));
            } catch (Exception e) {
                Util.postError(listener, new ServiceCommandError(method + " " + path + ": " + e.getMessage()));
                return;
            }
            if (listener != null) {
                Util.runOnUI(() -> listener.onSuccess(result));
            }
        });
    }

    private String request(String method, String path) throws IOException {
        URL url = new URL("http", serviceDescription.ipAddress, serviceDescription.port, path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            return Util.readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String playerState(String body) throws Exception {
        Element player = Util.parseXml(body).getDocumentElement();
        return "true".equals(player.getAttribute("error")) ? "error" : player.getAttribute("state");
    }

    // "12345 ms" -> 12345; 0 when the player gives none
    private static Long millis(Document player, String tag) {
        String value = Util.text(player, tag);
        String digits = value == null ? "" : value.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0L : Long.parseLong(digits);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
