// The stand-in TV for runs and tests: answers SSDP M-SEARCH and the TV's HTTP control protocol (ECP) on loopback, keeps the state they imply and records what it received.
package com.connectsdk.standin;

import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Imitates a TV's discovery and HTTP control on loopback. A daemon thread answers SSDP searches
 * with the LOCATION of the HTTP server. The server's handler records each request and changes one
 * shared app and media-player state under the TV's lock. Unlike a real TV, it starts with three
 * fixed apps, and its player takes a duration from setMediaDuration instead of reading the stream.
 */
public final class StandInTv {
    public static final String MEDIA_PLAYER_APP = "15985";

    private final String name;
    private final String host;
    private final String serial;
    private final List<String> received = new ArrayList<>();
    /** Installed apps, id to name, in the order the TV lists them. */
    private final Map<String, String> apps = new LinkedHashMap<>();
    private HttpServer http;
    private DatagramSocket ssdp;
    private String ssdpAddress;

    // null: the home screen
    private String activeApp;
    // media player: close, play, pause or stop; position counts from positionSince while playing
    private String playerState = "close";
    private String mediaUrl;
    private long mediaDuration = 60000;
    private long duration;
    private long position;
    private long positionSince;

    public StandInTv() {
        this("Stand-in TV", "127.0.0.1");
    }

    /** host: a loopback address (127.x.y.z), so that several TVs can be told apart by address. */
    public StandInTv(String name, String host) {
        this.name = name;
        this.host = host;
        // A real TV reports its own factory serial; here it is a hash of name and host, so the
        // same pair always gives the same serial and UDN.
        this.serial = String.format("SN%08X", (name + host).hashCode());
        apps.put("101", "Movies");
        apps.put("102", "News");
        apps.put("103", "Music");
    }

    /** Starts answering, and adds this TV's SSDP address to the discovery setting. */
    public synchronized StandInTv start() throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) {
            throw new IllegalArgumentException("the stand-in TV answers on loopback only: " + host);
        }
        http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, 0));
        ssdp = socket;
        Thread thread = new Thread(() -> answerSearches(socket), "stand-in-tv-ssdp");
        thread.setDaemon(true);
        thread.start();
        ssdpAddress = host + ":" + socket.getLocalPort();
        synchronized (StandInTv.class) {
            String setting = System.getProperty(SSDPDiscoveryProvider.ADDRESS_PROPERTY);
            boolean ours = setting != null && setting.startsWith("127.");
            System.setProperty(SSDPDiscoveryProvider.ADDRESS_PROPERTY, ours ? setting + "," + ssdpAddress : ssdpAddress);
        }
        return this;
    }

    /** Not synchronized: the HTTP server's stop waits for a request in progress, which takes this TV's lock. */
    public void stop() {
        HttpServer server;
        synchronized (this) {
            server = http;
            http = null;
        }
        synchronized (StandInTv.class) {
            List<String> addresses = new ArrayList<>(Arrays.asList(
                    System.getProperty(SSDPDiscoveryProvider.ADDRESS_PROPERTY, "").split(",")));
            addresses.removeIf(a -> a.isEmpty() || a.equals(ssdpAddress));
            if (addresses.isEmpty()) {
                System.clearProperty(SSDPDiscoveryProvider.ADDRESS_PROPERTY);
            } else {
                System.setProperty(SSDPDiscoveryProvider.ADDRESS_PROPERTY, String.join(",", addresses));
            }
        }
        if (server != null) {
            ssdp.close();
            server.stop(0);
        }
    }

    /** The HTTP port of the control protocol and the device description. */
    public synchronized int port() {
        return http.getAddress().getPort();
    }

    /** What the TV received, oldest first: "M-SEARCH roku:ecp", "POST /keypress/Home", "GET /query/apps"... */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public synchronized void installApp(String id, String appName) {
        apps.put(id, appName);
    }

    /** The length the media player gives the next video or audio it opens (it does not read the stream). */
    public synchronized void setMediaDuration(long millis) {
        mediaDuration = millis;
    }

    public synchronized String activeApp() {
        return activeApp;
    }

    public synchronized String mediaUrl() {
        return mediaUrl;
    }

    private void answerSearches(DatagramSocket socket) {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String target = search.replaceAll("(?is).*\r?\nST:\\s*([^\r\n]*).*", "$1").trim();
                if (!search.startsWith("M-SEARCH") || !(target.equals("roku:ecp") || target.equals("ssdp:all"))) {
                    continue;
                }
                String answer;
                synchronized (this) {
                    received.add("M-SEARCH " + target);
                    answer = "HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: roku:ecp\r\nUSN: uuid:roku:ecp:" + serial
                            + "\r\nEXT:\r\nLOCATION: http://" + host + ":" + port() + "/\r\n\r\n";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "text/xml; charset=utf-8";
        synchronized (this) {
            received.add(method + " " + path + (query == null ? "" : "?" + query));
            if (method.equals("GET") && path.startsWith("/query/icon/") && apps.containsKey(last)) {
                type = "image/png";
                body = icon(last);
            } else {
                String xml = answer(method, path, last, params);
                body = xml == null ? null : xml.isEmpty() ? new byte[0]
                        : ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + xml).getBytes(StandardCharsets.UTF_8);
            }
        }
        send(exchange, body == null ? 404 : 200, type, body == null ? new byte[0] : body);
    }

    // The XML answer, "" for none, null for an unknown request (404).
    private String answer(String method, String path, String last, Map<String, String> params) {
        boolean post = method.equals("POST");
        if (!post && path.equals("/")) {
            return "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:roku-com:device:player:1-0</deviceType>"
                    + "<friendlyName>" + escape(name) + "</friendlyName><modelName>Stand-in</modelName>"
                    + "<serialNumber>" + serial + "</serialNumber><UDN>uuid:" + serial + "</UDN></device></root>";
        } else if (post && path.startsWith("/keypress/")) {
            keypress(last);
            return "";
        } else if (post && (path.startsWith("/keydown/") || path.startsWith("/keyup/"))) {
            // Unlike a real TV, which acts on a held key, key-down and key-up are accepted and
            // change nothing here.
            return "";
        } else if (post && path.startsWith("/launch/") && apps.containsKey(last)) {
            activeApp = last;
            return "";
        } else if (post && path.equals("/input/" + MEDIA_PLAYER_APP) && params.containsKey("u")) {
            activeApp = MEDIA_PLAYER_APP;
            mediaUrl = params.get("u");
            duration = "p".equals(params.get("t")) ? 0 : mediaDuration;
            position = 0;
            positionSince = System.currentTimeMillis();
            playerState = "play";
            return "";
        } else if (post && path.equals("/input")) {
            if (params.containsKey("seek") && !playerState.equals("close")) {
                position = Math.max(0, Math.min(duration, Long.parseLong(params.get("seek"))));
                positionSince = System.currentTimeMillis();
            }
            return "";
        } else if (post) {
            return null;
        } else if (path.equals("/query/apps")) {
            StringBuilder list = new StringBuilder("<apps>");
            for (Map.Entry<String, String> app : apps.entrySet()) {
                list.append("<app id=\"").append(app.getKey()).append("\" type=\"appl\">").append(escape(app.getValue())).append("</app>");
            }
            return list.append("</apps>").toString();
        } else if (path.equals("/query/active-app")) {
            return "<active-app>" + (activeApp == null ? "<app>Home</app>" : "<app id=\"" + activeApp + "\" type=\"appl\">"
                    + escape(activeApp.equals(MEDIA_PLAYER_APP) ? "Media Player" : apps.get(activeApp)) + "</app>") + "</active-app>";
        } else if (path.equals("/query/device-info")) {
            return "<device-info><udn>" + serial + "</udn><serial-number>" + serial + "</serial-number>"
                    + "<model-name>Stand-in</model-name><friendly-device-name>" + escape(name) + "</friendly-device-name>"
                    + "<wifi-mac>" + mac() + "</wifi-mac><network-type>wifi</network-type></device-info>";
        } else if (path.equals("/query/media-player")) {
            if (duration > 0 && position() >= duration && playerState.equals("play")) {
                position = duration;
                playerState = "stop";
            }
            return "<player error=\"false\" state=\"" + playerState + "\">" + (playerState.equals("close") ? ""
                    : "<plugin id=\"" + MEDIA_PLAYER_APP + "\" name=\"Media Player\"/><position>" + position() + " ms</position>"
                    + (duration > 0 ? "<duration>" + duration + " ms</duration>" : "")) + "</player>";
        }
        return null;
    }

    // Keys change what is on screen: Home leaves any app, Play toggles the media player, Fwd and Rev jump 10 s.
    private void keypress(String key) {
        switch (key) {
            case "Home":
                activeApp = null;
                playerState = "close";
                mediaUrl = null;
                break;
            case "Play":
                if (playerState.equals("play") || playerState.equals("pause")) {
                    position = position();
                    positionSince = System.currentTimeMillis();
                    playerState = playerState.equals("play") ? "pause" : "play";
                }
                break;
            case "Fwd":
            case "Rev":
                if (!playerState.equals("close")) {
                    position = Math.max(0, Math.min(duration, position() + (key.equals("Fwd") ? 10000 : -10000)));
                    positionSince = System.currentTimeMillis();
                }
                break;
            default:
                break;
        }
    }

    private long position() {
        long now = playerState.equals("play") ? position + System.currentTimeMillis() - positionSince : position;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    private String mac() {
        // Unlike a real adapter's address, the leading 02 marks a locally administered MAC, and
        // its last four bytes are the serial's eight hex digits.
        String hex = serial.substring(2).toLowerCase();
        return "02:00:" + hex.substring(0, 2) + ":" + hex.substring(2, 4) + ":" + hex.substring(4, 6) + ":" + hex.substring(6, 8);
    }

    // a 32x32 square in a colour of the app's own
    private static byte[] icon(String id) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
