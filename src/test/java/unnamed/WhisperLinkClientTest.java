package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;

public class WhisperLinkClientTest {
    final StandInDevice tv;

    public WhisperLinkClientTest() throws Exception {
        tv = new StandInDevice("tv-1", "Living room");
    }

    @After
    public void stop() { tv.stop(); }

    @Test
    public void connectsToARemoteDeviceAndCalls() throws Exception {
        ConnectionManager<DeviceManager, DeviceManagerClient> cm = WhisperLinkUtil.openConnection(tv.device);
        assertEquals("Living room", cm.getClient().getDevice("tv-1", false).deviceName);
        assertSame(cm.getClient(), cm.getCurrentClient());
        cm.close();
        assertNull(cm.getCurrentClient());
        // After close, a separate connection attempt with a 2000 timeout must still succeed.
        assertTrue(WhisperLinkUtil.tryConnect(tv.device, null, 2000));
    }

    @Test
    public void describesAndComparesDevices() {
        String port = String.valueOf(tv.device.routes.get("inet").port);
        // The expected text prints the inet route's address as null even though the route holds
        // the loopback address; only the port differs between runs.
        assertEquals("[device: local=false, uuid=tv-1, routes={inet=[address=null, port=" + port + "]}]", WhisperLinkUtil.describeDeviceRoutes(tv.device));
        assertEquals("the device's own route keeps its address", InetAddress.getLoopbackAddress().getHostAddress(), tv.device.routes.get("inet").address);
        Device local = WhisperLinkUtil.getLocalDevice();
        assertTrue(WhisperLinkUtil.isLocalDevice(local));
        assertEquals(1337, WhisperLinkUtil.compareDevices(local, tv.device));
        tv.device.accountId = "account";
        local.accountId = "account";
        assertEquals(1000, WhisperLinkUtil.compareDevices(tv.device, local));
        DeviceDescription service = new DeviceDescription();
        service.accessLevel = AccessLevel.LOCAL;
        // The same two values decide matchesFilter for a LOCAL service: 1337 matches and 1000 does
        // not.
        assertTrue(WhisperLinkUtil.matchesFilter(service, 1337));
        assertTrue(!WhisperLinkUtil.matchesFilter(service, 1000));
    }

    @Test
    public void retriesWithAProtocolTheDeviceSpeaks() throws Exception {
        tv.server.protocols = "cp";
        ConnectionManager<DeviceManager, DeviceManagerClient> cm = WhisperLinkUtil.openConnection(tv.device);
        assertEquals("tv-1", cm.getClient().getDevice("tv-1", false).uuid);
        assertEquals("cp", ((ProtocolTransport) cm.transport).protocolName);
        cm.close();
    }

    @Test
    public void failsOverToTheNextChannel() throws Exception {
        // Registers a wifi channel so that a device route under that name can be used.
        ServiceManager.getInstance().channels.put("wifi", new ExternalChannel("wifi"));
        int closedPort;
        // Binding port 0 and closing at once yields a port with nothing listening, so the inet
        // route below fails to connect.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        Device device = new Device(tv.device);
        device.uuid = "tv-2";
        device.routes.put("wifi", device.routes.get("inet"));
        device.routes.put("inet", new DeviceRoute(InetAddress.getLoopbackAddress().getHostAddress(), closedPort));
        // Read before connecting so that the check counts only this test's increment.
        double failOvers = Log2.metrics.getOrDefault("CONNECTION_FAIL_OVER_amzn.dmgr_inet", 0.0);
        ConnectionManager<DeviceManager, DeviceManagerClient> cm = new ConnectionManager<>(device, WhisperLinkUtil.createDmgrDescription(), new DeviceManagerClient.Factory());
        assertEquals("Living room", cm.getClient().getDevice("tv-1", false).deviceName);
        // The manager must end on the wifi channel, and the fail-over counter must grow by exactly
        // one.
        assertEquals("wifi", cm.channel);
        assertEquals(failOvers + 1, Log2.metrics.get("CONNECTION_FAIL_OVER_amzn.dmgr_inet"), 0);
        cm.close();
        // a named channel is not swapped
        ConnectionManager<DeviceManager, DeviceManagerClient> inetOnly = WhisperLinkUtil.openConnection(device);
        // Under FILTERED_CHANNELS the inet-only manager does not swap channels, so connecting to
        // the closed port must fail with code 1012.
        ConnectOptions options = new ConnectOptions();
        options.channelPolicy = "FILTERED_CHANNELS";
        assertEquals(1012, assertThrows(ConnectionException.class, () -> inetOnly.connect(options)).code);
        ServiceManager.getInstance().channels.remove("wifi");
    }

    @Test
    public void connectionErrors() {
        // Answer 401 is expected to exhaust retries with code -1, while 503 must surface as code
        // 503.
        tv.server.answer = 401;
        ConnectionManager<DeviceManager, DeviceManagerClient> cm = WhisperLinkUtil.openConnection(tv.device);
        assertEquals("retries exhausted", -1, assertThrows(ConnectionException.class, cm::getClient).code);
        tv.server.answer = 503;
        assertEquals(503, assertThrows(ConnectionException.class, cm::getClient).code);
        // A connect message containing EHOSTUNREACH must map to code 2.
        assertEquals(2, assertThrows(ConnectionException.class, () -> cm.handleConnectException(new Exception("connect failed: EHOSTUNREACH"))).code);
        // A device with only a uuid and no registrar has no route: getClient must fail with code
        // 1, and tryConnect must return false.
        Device unknown = new Device();
        unknown.uuid = "tv-3";
        assertEquals("no route", 1, assertThrows(ConnectionException.class, WhisperLinkUtil.openConnection(unknown)::getClient).code);
        assertTrue(!WhisperLinkUtil.tryConnect(unknown, null, 100));
    }

    @Test
    public void aSecureServiceGoesOverTheRouteThroughTheAuthService() {
        // Captures the transport passed to the fake AuthService; createTransport returns null, and
        // the test expects getClient to throw.
        AtomicReference<Transport> route = new AtomicReference<>();
        ServiceManager.getInstance().services.put(AuthService.class, new AuthService() {
            @Override
            public void clearTokens() {}

            @Override
            public ProtocolTransport createTransport(Transport transport) {
                route.set(transport);
                return null;
            }
        });
        DeviceDescription secure = WhisperLinkUtil.createDmgrDescription();
        secure.flags = ServiceFlags.SECURE;
        // The fake AuthService is removed in finally so later tests do not pick it up.
        try {
            assertThrows(ConnectionException.class, new ConnectionManager<>(tv.device, secure, new DeviceManagerClient.Factory())::getClient);
        } finally {
            ServiceManager.getInstance().services.remove(AuthService.class);
        }
        // The route handed to the auth service must already be open; the test closes it itself.
        assertTrue(route.get().isOpen());
        route.get().close();
    }

    @Test
    public void registrarHelpers() throws Exception {
        // Before any registrar is started, lookup by uuid must return null.
        assertNull("no registrar", WhisperLinkUtil.findDeviceByUuid("tv-1"));
        StandInRegistrar registrar = new StandInRegistrar().start();
        try {
            registrar.devices.put("tv-1", tv.device);
            registrar.services.put("tv-1", Arrays.asList(WhisperLinkUtil.createDmgrDescription()));
            assertEquals("Living room", WhisperLinkUtil.findDeviceByUuid("tv-1").deviceName);
            assertEquals("amzn.dmgr", WhisperLinkUtil.lookupDescription(new DeviceFilter(tv.device, null)).serviceId);
            // the registrar's routes reach a device known only by its id
            Device bare = new Device();
            bare.uuid = "tv-1";
            assertEquals("Living room", WhisperLinkUtil.openConnection(bare).getClient().getDevice("tv-1", true).deviceName);
            // Registering and then unregistering through the helper must leave the registrar with
            // no callbacks.
            DeviceCallback callback = registrar.registerCallback("app", "inet", 0, 1, 0);
            WhisperLinkUtil.unregisterCallback(callback);
            assertTrue(registrar.callbacks.isEmpty());
        } finally {
            registrar.stop();
        }
    }

    /** A callback service hosted on this device. */
    public static class Callback implements DeviceManager {
        /**
         * Answers every getDevice call with the local device, so the caller can check the local
         * uuid.
         */
        @Override
        public Device getDevice(String uuid, boolean refresh) { return WhisperLinkUtil.getLocalDevice(); }
    }

    @Test
    public void callbackCacheRegistersInvokesAndRemoves() throws Exception {
        DeviceCallback callback = new DeviceCallback();
        callback.device = WhisperLinkUtil.getLocalDevice();
        callback.callbackService = new DeviceDescription();
        callback.callbackService.serviceId = "cb_test";
        // Hosts the Callback service under cb_test so callback connections to the local device
        // reach it.
        StandInServer host = new StandInServer("cb_test", new Callback()).start();
        CallbackConnectionCache cache = new CallbackConnectionCache(new Class<?>[]{DeviceManager.class});
        // Capacity 2 holds the answers the test expects: onConnected adds a uuid and onError adds
        // a code.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        ConnectionManager.ClientCallback<DeviceManager> call = new ConnectionManager.ClientCallback<DeviceManager>() {
            @Override
            public void onConnected(DeviceManager client) { answers.add(client.getDevice(null, false).uuid); }

            @Override
            public void onError(int code) { answers.add(code); }
        };
        // Adding a connection registers one service; removing it must drop both the connection and
        // the service.
        cache.addCallbackConnection(callback, new DeviceManagerClient.Factory(), DeviceManager.class);
        assertEquals(1, cache.getServices().size());
        cache.invokeCallback(callback, call);
        assertEquals(WhisperLinkUtil.getLocalUuid(), answers.poll(10, TimeUnit.SECONDS));
        cache.removeCallbackConnection(callback);
        assertNull(cache.getConnection(callback));
        assertEquals(0, cache.getServices().size());
        // a discovery callback delivered on its retry: no failure, the connection stays
        cache.addCallbackConnection(callback, new DiscoveryCallbackService.Client.Factory(), DeviceManager.class);
        AtomicInteger tries = new AtomicInteger();
        DiscoveryCallbackInvoker invoker = new DiscoveryCallbackInvoker() {
            @Override
            public boolean deliver(DiscoveryCallbackService.Handler handler) throws Exception {
                // The first delivery throws a transport error and the second succeeds, giving two
                // tries and no onFailure.
                if (tries.incrementAndGet() == 1) throw new TransportException(1, "dropped");
                return true;
            }

            @Override
            public void onFailure(int code) { answers.add(code); }
        };
        cache.new ServiceDiscoveryRunnable(callback, invoker, cache.getConnection(callback)).run();
        assertEquals(2, tries.get());
        assertTrue(answers.isEmpty());
        assertNotNull(cache.getConnection(callback));
        // a delivery that is refused is tried three times, not without end
        tries.set(0);
        cache.new ServiceDiscoveryRunnable(callback, new DiscoveryCallbackInvoker() {
            @Override
            public boolean deliver(DiscoveryCallbackService.Handler handler) { return tries.incrementAndGet() > 3; }

            @Override
            public void onFailure(int code) { answers.add(code); }
        }, cache.getConnection(callback)).run();
        assertEquals(3, tries.get());
        assertTrue(answers.isEmpty());
        // the service goes while a delivery fails, so the retry's client can't be made: one failure
        cache.new ServiceDiscoveryRunnable(callback, new DiscoveryCallbackInvoker() {
            @Override
            public boolean deliver(DiscoveryCallbackService.Handler handler) throws Exception {
                // Stopping the host inside deliver means the retry cannot make a client, which
                // must give exactly one onFailure.
                host.stop();
                throw new TransportException(1, "dropped");
            }

            @Override
            public void onFailure(int code) { answers.add(code); }
        }, cache.getConnection(callback)).run();
        assertEquals(1, answers.size());
        answers.clear();
        cache.removeCallbackConnection(callback);
        // a callback service that is gone: the error code reaches the handler
        cache.addCallbackConnection(callback, new DeviceManagerClient.Factory(), DeviceManager.class);
        cache.invokeCallback(callback, call);
        // With the host stopped, invokeCallback must report code 1 through onError.
        assertEquals(1, answers.poll(10, TimeUnit.SECONDS));
        // A bare DeviceCallback with a null factory must be rejected.
        assertThrows(IllegalArgumentException.class, () -> cache.addCallbackConnection(new DeviceCallback(), null, DeviceManager.class));
    }

    @Test
    public void dataSourcesAreSharedAndCounted() throws Exception {
        // Equal service-id lists share one source, and null shares a source with the empty list.
        DeviceDataSource source = DataSourceCache.getDataSource(Arrays.asList("amzn.dmgr"));
        assertSame(source, DataSourceCache.getDataSource(Arrays.asList("amzn.dmgr")));
        assertSame(DataSourceCache.getDataSource(null), DataSourceCache.getDataSource(Collections.emptyList()));
        // The source was fetched twice, so the first remove must leave it alive and the second
        // must tear it down. Teardown may be asynchronous, so the loop polls for up to 100 × 20 =
        // 2000 ms.
        DataSourceCache.removeDataSource(source);
        assertTrue(!source.tornDown);
        DataSourceCache.removeDataSource(source);
        for (int i = 0; i < 100 && !source.tornDown; i++) Thread.sleep(20);
        assertTrue(source.tornDown);
        // After teardown, the same request must create a fresh source.
        assertNotSame(source, DataSourceCache.getDataSource(Arrays.asList("amzn.dmgr")));
    }
}
