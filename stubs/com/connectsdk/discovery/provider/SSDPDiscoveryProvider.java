// Stand-in for the Connect SDK's SSDPDiscoveryProvider: sends SSDP M-SEARCH over UDP and reads the device description at each answer's LOCATION.
package com.connectsdk.discovery.provider;

import com.connectsdk.core.Util;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import org.w3c.dom.Document;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SSDPDiscoveryProvider {
    /** System property: where M-SEARCH goes, as host:port (several separated by commas). */
    public static final String ADDRESS_PROPERTY = "connectsdk.ssdp.address";
    public static final String DEFAULT_ADDRESS = "239.255.255.250:1900";
    private static final int SEARCH_INTERVAL_MS = 10000;
    /** A service that misses this many searches in a row is reported lost. */
    private static final int MISSED_SEARCHES = 3;

    private final DiscoveryManager manager;
    private final Map<String, Class<? extends DeviceService>> targets = new ConcurrentHashMap<>();
    private DatagramSocket socket;

    /**
     * This stub's provider takes the manager and reports to it directly, unlike the SDK's
     * provider, whose constructor takes a Context and which reports to listeners added to it.
     */
    public SSDPDiscoveryProvider(DiscoveryManager manager) {
        this.manager = manager;
    }

    /**
     * The target is a plain search target string here, where the SDK's provider takes a
     * DiscoveryFilter through addDeviceFilter.
     */
    public void addSearchTarget(String searchTarget, Class<? extends DeviceService> serviceClass) {
        targets.put(searchTarget, serviceClass);
    }

    public synchronized void start() {
        try {
            DatagramSocket search = new DatagramSocket();
            socket = search;
            Thread thread = new Thread(() -> search(search), "ssdp");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            manager.onDiscoveryFailed(new ServiceCommandError("SSDP: " + e.getMessage()));
        }
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    // Searches every SEARCH_INTERVAL_MS until the socket is closed; found holds each LOCATION's last answered round.
    private void search(DatagramSocket socket) {
        Map<String, Integer> found = new HashMap<>();
        String[] addresses = System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS).split(",");
        byte[] buffer = new byte[4096];
        try {
            for (int round = 0; !socket.isClosed(); round++) {
                for (String address : addresses) {
                    int colon = address.lastIndexOf(':');
                    InetSocketAddress to = new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
                    for (String target : targets.keySet()) {
                        byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: "
                                + target + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(request, request.length, to));
                    }
                }
                long end = System.currentTimeMillis() + SEARCH_INTERVAL_MS;
                for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                    socket.setSoTimeout((int) left);
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    answered(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8), round, found, socket);
                }
                for (Iterator<Map.Entry<String, Integer>> it = found.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Integer> entry = it.next();
                    if (round - entry.getValue() >= MISSED_SEARCHES) {
                        it.remove();
                        manager.onServiceLost(new URL(entry.getKey()).getHost());
                    }
                }
            }
        } catch (IOException e) {
            if (!socket.isClosed()) {
                manager.onDiscoveryFailed(new ServiceCommandError("SSDP: " + e.getMessage()));
            }
        }
    }

    private void answered(String answer, int round, Map<String, Integer> found, DatagramSocket socket) {
        Map<String, String> headers = new HashMap<>();
        for (String line : answer.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        String location = headers.get("LOCATION");
        Class<? extends DeviceService> serviceClass = targets.get(String.valueOf(headers.get("ST")));
        if (!answer.startsWith("HTTP/1.1 200") || location == null || serviceClass == null) {
            return;
        }
        if (found.put(location, round) != null) {
            return;
        }
        try {
            URL url = new URL(location);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            Document description = Util.parseXml(Util.readAll(connection.getInputStream()));
            ServiceDescription service = new ServiceDescription();
            service.ipAddress = url.getHost();
            service.port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            String udn = Util.text(description, "UDN");
            service.UUID = udn != null ? udn.replaceFirst("^uuid:", "") : location;
            service.friendlyName = Util.text(description, "friendlyName");
            service.modelName = Util.text(description, "modelName");
            if (!socket.isClosed()) {
                manager.onServiceFound(service, serviceClass);
            }
        } catch (Exception e) {
            // read again at the next answer
            found.remove(location);
        }
    }
}
