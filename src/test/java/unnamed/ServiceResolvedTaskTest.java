/*
 * Tests that ServiceResolvedTask reports a resolved service to the registry's listener once, and
 * again only when its text record changes. The registry's listener is the reported list's add
 * method, so the list size counts the reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ServiceResolvedTaskTest {
    private final List<ServiceInfo> reported = new ArrayList<>();
    private final ServiceDiscovery.ServiceRegistry registry = new ServiceDiscovery.ServiceRegistry(reported::add);

    // A resolved service as jmDNS hands it on: with data.
    private static ServiceInfoImpl resolved(String text) {
        // hasData is forced to true so the wrapped service counts as carrying data without any
        // network lookup.
        return new ServiceInfoImpl(new javax.jmdns.impl.ServiceInfoImpl("_tv._tcp.local.", "box", "", 8060, 0, 0, false, text) {
            @Override
            public synchronized boolean hasData() {
                return true;
            }
        });
    }

    @Test
    public void reportsAServiceOnceUntilItsTextChanges() {
        new ServiceResolvedTask(registry, resolved("a=1")).run();
        new ServiceResolvedTask(registry, resolved("a=1")).run();
        assertEquals(1, reported.size());
        new ServiceResolvedTask(registry, resolved("a=2")).run();
        assertEquals(2, reported.size());
        // Reads 3 bytes from offset 1, past the length byte that DNS TXT encoding puts before each
        // string. The registry key is the type and name joined by a dot, hence the double dot.
        assertEquals("a=2", new String(registry.resolvedServices.get("_tv._tcp.local..box").getTextBytes(), 1, 3));
    }

    @Test
    public void aServiceWithoutDataIsNotReported() {
        // This info keeps jmDNS's own hasData, unlike resolved, and the test expects no report.
        new ServiceResolvedTask(registry, new ServiceInfoImpl(javax.jmdns.ServiceInfo.create("_tv._tcp.local.", "box", 8060, "a=1"))).run();
        assertTrue(reported.isEmpty());
    }
}
