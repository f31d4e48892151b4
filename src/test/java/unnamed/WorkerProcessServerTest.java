package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class WorkerProcessServerTest {
    /** A service that answers with the name of the thread serving it. */
    public static class Clock extends ServiceEndpoint {
        /**
         * The server finds services by description.serviceId, and "test.clock" is also the key for
         * the lookup, the registrar's channels and TransportManager.ports.
         */
        public Clock() {
            description = new DeviceDescription();
            description.serviceId = "test.clock";
        }

        public Device getDevice(String uuid, boolean refresh) {
            Device device = new Device();
            // The serving thread's name is returned so a test can see which thread ran the call;
            // with server name "test" the first test expects "WPServer_test_test.clock".
            device.deviceName = Thread.currentThread().getName();
            return device;
        }
    }

    public static class Listener extends CallbackEndpoint {
        /**
         * volatile because onServerStopped comes on another thread while the test thread polls
         * this flag.
         */
        volatile boolean serverStopped;

        public Listener() { description = new DeviceDescription(); }

        @Override
        public void onServerStopped() { serverStopped = true; }
    }

    /**
     * Blocks while server.running is true, checking again when woken on the server's monitor or
     * every 30 seconds; used after start2 has thrown, when the server may still be running.
     */
    static void awaitStopped(WorkerProcessServer server) throws InterruptedException {
        synchronized (server) {
            while (server.running) server.wait(30000);
        }
    }

    /**
     * The full lifecycle: start2 registers the clock with the "inet" channel, one callback and one
     * settings listener, calls are served on named threads, and stop undoes each registration; a
     * later server with no registrar fails.
     */
    @Test
    public void servesCallsAndRegistersUntilStopped() throws Exception {
        StandInRegistrar registrar = new StandInRegistrar().start();
        Clock clock = new Clock();
        Listener listener = new Listener();
        WorkerProcessServer server = WhisperLinkUtil.createServer("test", new Endpoint[]{clock, listener}, 4);
        SettingsMonitor monitor = ServiceManager.getInstance().platform.getSettingsMonitor();
        try {
            server.start2();
            DeviceFilter lookup = new DeviceFilter(WhisperLinkUtil.getLocalDevice(), "test.clock");
            assertEquals("test.clock", WhisperLinkUtil.lookupDescription(lookup).serviceId);
            assertEquals(Arrays.asList("inet"), registrar.channels.get("test.clock"));
            assertEquals(1, registrar.callbacks.size());
            // The Listener is registered under its callback's service id, so findServiceById
            // returns that same object.
            assertSame(listener, server.findServiceById(listener.getCallback().callbackService.serviceId));
            assertEquals(1, monitor.listeners.size());
            ConnectionManager<DeviceManager, DeviceManagerClient> cm = new ConnectionManager<>(WhisperLinkUtil.getLocalDevice(), clock.description, new DeviceManagerClient.Factory());
            // getDevice(null, false) runs Clock.getDevice on a server thread, so deviceName is
            // that thread's name.
            assertEquals("WPServer_test_test.clock", cm.getClient().getDevice(null, false).deviceName);
            cm.close();
            // an unknown call is answered with an RpcException
            ConnectionManager<ExplorerApi, DiscoveryClient> other = new ConnectionManager<>(WhisperLinkUtil.getLocalDevice(), clock.description, new DiscoveryClient.Factory());
            // The call has to fail on the server side with RpcException code 1, not as a
            // ConnectionException.
            assertEquals(1, assertThrows(RpcException.class, () -> other.getClient().getConnectionInfo("x")).code);
            other.close();
            server.stop();
            // These three checks run straight after stop with no waiting, so stop must unregister
            // before it returns; only the endpoint notification below is awaited.
            assertTrue(registrar.callbacks.isEmpty());
            assertNull(WhisperLinkUtil.lookupDescription(lookup));
            assertEquals(0, monitor.listeners.size());
            // the endpoints hear of it once the pool has stopped
            for (int i = 0; i < 1000 && !listener.serverStopped; i++) Thread.sleep(20);
            assertTrue(listener.serverStopped);
            assertNull(TransportManager.ports.get("test.clock"));
        } finally {
            // On the normal path stop runs a second time here, so a repeated stop has to be
            // harmless.
            server.stop();
            registrar.stop();
        }
        // without a registrar nothing is served
        WorkerProcessServer alone = WhisperLinkUtil.createServer(null, new Endpoint[]{new Clock()}, 1);
        // start2 throws ConnectionException code 1, but the server may still be running, so
        // awaitStopped comes before the port check.
        assertEquals(1, assertThrows(ConnectionException.class, alone::start2).code);
        awaitStopped(alone);
        assertNull(TransportManager.ports.get("test.clock"));
    }

    /**
     * A null entry in the service list is skipped: start2 still succeeds, and the Clock after it
     * is found and, after stop, unregistered.
     */
    @Test
    public void aNullServiceIsPassedOver() throws Exception {
        StandInRegistrar registrar = new StandInRegistrar().start();
        WorkerProcessServer server = new WorkerProcessServer(new WorkerProcessServer.ServerConfig(new ArrayList<>(Arrays.asList(null, new Clock()))));
        try {
            server.start2();
            assertTrue(server.findServiceById("test.clock") instanceof Clock);
            server.stop();
            assertNull(WhisperLinkUtil.lookupDescription(new DeviceFilter(WhisperLinkUtil.getLocalDevice(), "test.clock")));
        } finally {
            server.stop();
            registrar.stop();
        }
        awaitStopped(server);
    }

    /**
     * Two exceptions are written one after the other into one 64-byte memory buffer and read back
     * in write order; a null message comes back as null.
     */
    @Test
    public void rpcExceptionRoundTrip() throws Exception {
        WireProtocol protocol = new BinaryProtocol(new Transport(new TMemoryBuffer(64)));
        new RpcException(6, "failed").write(protocol);
        new RpcException(1, null).write(protocol);
        RpcException back = RpcException.read(protocol);
        assertEquals(6, back.code);
        assertEquals("failed", back.getMessage());
        back = RpcException.read(protocol);
        assertEquals(1, back.code);
        assertNull(back.getMessage());
    }

    /**
     * Tags each callback with the listener's name in one shared queue, so the test sees which
     * listener heard what, and in what order.
     */
    static final class Events implements WhisperLinkPlatformListener {
        final BlockingQueue<String> events;
        final String name;

        Events(BlockingQueue<String> events, String name) {
            this.events = events;
            this.name = name;
        }

        @Override
        public void onConnected() { events.add(name + " connected"); }

        @Override
        public void onDisconnected() { events.add(name + " disconnected"); }

        @Override
        public void onConnectFailed() { events.add(name + " connect failed"); }

        @Override
        public void onDisconnectFailed() { events.add(name + " disconnect failed"); }
    }

    @Test
    public void bindAndUnbindTellTheListeners() throws Exception {
        // A ContextWrapper with no base context that gives itself as the application context; its
        // package name becomes the app id once the platform has started.
        Context app = new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() { return this; }

            @Override
            public String getPackageName() { return "com.example.remote"; }
        };
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        Events first = new Events(events, "first");
        Events second = new Events(events, "second");
        WhisperLinkPlatform platform = WhisperLinkPlatform.InstanceHolder.instance;
        // unbound before the start ran: the platform stays stopped
        synchronized (platform.lock) {
            // The bind and unbind happen while holding platform.lock, so the start that bindSdk
            // triggers runs after the unbind; 300 ms later the state is still 1 and the app id is
            // still "local".
            assertTrue(WhisperLinkPlatform.bindSdk(app, first));
            WhisperLinkPlatform.unbindSdk(first);
        }
        Thread.sleep(300);
        assertEquals(1, platform.platformState);
        assertEquals("local", ServiceManager.getInstance().getAppId());
        // A fresh bind now completes: first hears onConnected within 10 seconds, the state becomes
        // 3 and the app id becomes the context's package name.
        assertTrue(WhisperLinkPlatform.bindSdk(app, first));
        assertEquals("first connected", events.poll(10, TimeUnit.SECONDS));
        assertEquals(3, platform.platformState);
        assertEquals("com.example.remote", ServiceManager.getInstance().getAppId());
        // A second listener bound to a platform that has already started still gets its own
        // onConnected.
        assertTrue(WhisperLinkPlatform.bindSdk(app, second));
        assertEquals("second connected", events.poll(10, TimeUnit.SECONDS));
        // Unbinding one of two listeners keeps the state at 3; only the last unbind brings it back
        // to 1.
        WhisperLinkPlatform.unbindSdk(first);
        assertEquals(3, platform.platformState);
        WhisperLinkPlatform.unbindSdk(second);
        assertEquals(1, platform.platformState);
        // Unbinding a listener that is not bound, or binding null, throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> WhisperLinkPlatform.unbindSdk(second));
        assertThrows(IllegalArgumentException.class, () -> WhisperLinkPlatform.bindSdk(app, null));
        // the stop task drops the application's context and tells no one: no listener is bound
        for (int i = 0; i < 500 && !"local".equals(ServiceManager.getInstance().getAppId()); i++) Thread.sleep(10);
        assertEquals("local", ServiceManager.getInstance().getAppId());
        assertTrue(events.isEmpty());
    }
}
