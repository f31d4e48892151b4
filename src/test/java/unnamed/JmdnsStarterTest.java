/*
 * Tests mDNS discovery on loopback under Robolectric. The first test starts discovery through
 * JmdnsStarter and advertises a service from a second JmDNS instance named tv. It then waits for
 * the device to be stored, tracked and finally dropped after the service is unregistered. The
 * second test feeds one JmdnsServiceListener the same resolve event three times and expects a
 * single report. waitFor polls because discovery callbacks arrive on other threads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JmdnsStarterTest {
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times at 100 ms, about 30 seconds, then asserts so that a timeout fails
        // the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void findsResolvesAndLosesAServiceOnLoopbackAndIgnoresItsOwn() throws Exception {
        // Sets the local address to loopback, matching the address the tv instance is created on.
        System.setProperty("whisperlink.localAddress", "127.0.0.1");
        DefaultDiscoveryContext context = new DefaultDiscoveryContext();
        JmdnsProvider provider = new JmdnsProvider(RuntimeEnvironment.getApplication());
        JmdnsStarter starter = new JmdnsStarter(provider, context, null);
        starter.run();
        JmdnsInstance jmdns = provider.core.jmdns;
        starter.run(); // already started: ignored
        assertTrue(provider.started);
        assertSame(jmdns, provider.core.jmdns);
        String uuid = UUID.randomUUID().toString();
        JmDNS tv = JmDNS.create(InetAddress.getLoopbackAddress(), "tv");
        try {
            // The service name is the UUID, which becomes the key in the device store.
            tv.registerService(ServiceInfo.create(JmdnsProvider.SERVICE_TYPE, uuid, 4321, "sid=amzn.dmgr"));
            waitFor(() -> context.store.devices.containsKey(uuid));
            assertEquals("127.0.0.1", context.store.devices.get(uuid).routes.get("inet").address);
            assertEquals(4321, context.store.devices.get(uuid).routes.get("inet").port);
            assertEquals(1, context.store.devices.size()); // this device's own service is not reported
            // The device must also be tracked by the listener's manager before its removal can be
            // checked.
            waitFor(() -> provider.core.serviceListener.manager.trackedDevices.contains(uuid));
            tv.unregisterAllServices();
            waitFor(() -> !provider.core.serviceListener.manager.trackedDevices.contains(uuid));
        } finally {
            tv.close();
            // Closing tv and tearing down the provider in finally stops both instances even when a
            // wait fails.
            provider.core.teardown();
        }
    }

    @Test
    public void resolvesAServiceOneAtATimeAndOnce() throws Exception {
        AtomicInteger reports = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        // Each report counts itself and then blocks until release opens, so the first resolve is
        // still in progress when the second event arrives.
        JmdnsServiceListener listener = new JmdnsServiceListener(null, null, device -> {
            reports.incrementAndGet();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        String uuid = UUID.randomUUID().toString();
        ServiceEvent event = new ServiceEvent(this) {
            @Override
            public JmDNS getDNS() { return null; }

            @Override
            public String getType() { return JmdnsProvider.SERVICE_TYPE; }

            @Override
            public String getName() { return uuid; }

            @Override
            public ServiceInfo getInfo() { return ServiceInfo.create(JmdnsProvider.SERVICE_TYPE, uuid, 1, ""); }
        };
        listener.serviceResolved(event);
        waitFor(() -> reports.get() == 1);
        listener.serviceResolved(event); // while the first resolve runs
        release.countDown();
        // Once the blocked report returns, the service leaves resolvingServices.
        waitFor(() -> listener.resolvingServices.isEmpty());
        listener.serviceResolved(event); // already resolved
        // Gives any unexpected report time to land before the count is checked.
        Thread.sleep(200);
        assertEquals(1, reports.get());
        // This device's own UUID is not treated as remote.
        assertFalse(JmdnsServiceListener.isRemoteService(WhisperLinkUtil.getLocalUuid()));
    }
}
