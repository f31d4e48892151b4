/*
 * Checks plain-JVM providers by comparing their products with ones built by hand. The providers
 * covered are a client provider that prefers a cached client, a component provider that builds
 * anew on each call, a multi-type provider chosen by type id, small suppliers, and a provider
 * graph that caches its providers. Dependencies are empty anonymous objects, so the equality
 * checks come down to identity.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.inject.Provider
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

class AdsProvidersTest {
    private val app = object : AppInfo {}

    @Test
    fun clientProviderReturnsThePresetClientElseBuildsOne() {
        val clock = object : Clock {}
        val config = object : ClientConfig {}
        val pinger = UrlPinger()
        fun provider(cache: ClientCache) =
            ClientProvider(cache, Provider { app }, ClockSource { clock }, Provider { config }, Provider { pinger })
        // An empty cache makes the provider build a client from its four providers.
        assertEquals(Client(app, clock, config, pinger), provider(ClientCache(null)).get())
        val preset = Client(null, null, null, null)
        // A cached client is returned as the same instance, without building a new one.
        assertSame(preset, provider(ClientCache(preset)).get())
    }

    @Test
    fun componentProviderBuildsAComponentEachCall() {
        val parts = listOf(object : Session {}, object : Storage {}, object : NetworkClient {}, object : ComponentConfig {})
        val provider = ComponentProvider({ parts[0] }, { parts[1] }, { parts[2] }, Provider { parts[3] })
        val component = provider.get()
        assertEquals(Component(parts[0] as Session, parts[1] as Storage, parts[2] as NetworkClient, parts[3] as ComponentConfig), component)
        // Each get builds a new component.
        assertNotSame(component, provider.get())
    }

    @Test
    fun multiTypeProviderBuildsByTypeId() {
        // Ids 0 to 3 each wrap the provider's value in a different product.
        assertEquals(ValueWrapper("v"), MultiTypeProvider({ Holder("v") }, 0).get())
        assertEquals(MapRegistry(mapOf(1 to 2)), MultiTypeProvider(MapSource { mapOf(1 to 2) }, 1).get())
        assertEquals(SetRegistry(setOf(3)), MultiTypeProvider(SetSource { setOf(3) }, 2).get())
        assertEquals(AppComponent(app), MultiTypeProvider({ app }, 3).get())
        // Id 7 builds the default component without reading its provider, which the failing lambda
        // proves.
        assertEquals(DefaultComponent(DefaultFactories.instance), MultiTypeProvider({ error("not read") }, 7).get())
    }

    @Test
    fun suppliersHandOnTheirModulesValues() {
        val config = object : ServiceConfig {}
        val executor = object : ServiceExecutor {}
        // The pair supplier combines the two modules' values into one service.
        assertEquals(CompositeService(config, executor), PairSupplier(ServiceConfigFactory { config }, ServiceExecutorFactory { executor }).get())
        val reference = WeakReference(Any())
        assertSame(reference, WeakReferenceSupplier(ReferenceHolder(reference)).get())
        // A holder without a reference fails with NullPointerException rather than returning null.
        assertTrue(runCatching { WeakReferenceSupplier(ReferenceHolder(null)).get() }.exceptionOrNull() is NullPointerException)
        // Initialising the singleton returns true and leaves a FlagValues instance in it.
        assertTrue(ConfigSingleton.init())
        assertTrue(ConfigSingleton.instance.get() is FlagValues)
    }

    @Test
    fun providerGraphCachesItsProvidersOverTheComponentsSets() {
        // The component's slots are filled with fixed values, and the two empty lists add nothing
        // to the sets checked below.
        val component = xx4().apply {
            b1 = Provider { listOf("b1") }; c1 = Provider { listOf("c1") }
            t1 = Provider { "t1" }; v1 = Provider { "v1" }; w1 = Provider { "w1" }; x1 = Provider { "x1" }
            u1 = Provider { listOf("u1") }; E1 = Provider { listOf("E1") }; F1 = Provider { emptyList<Any>() }; G1 = Provider { emptyList<Any>() }
        }
        val graph = ProviderGraph(sx4(), component, object : xe0 {}, object : g63 {})
        // each factory builds a new product when asked: the graph's providers ask once
        for (provider in listOf(graph.deviceProvider, graph.sessionProvider, graph.configProvider, graph.repositoryProvider)) {
            // Two gets on each cached provider must give the same product.
            assertSame(provider.get(), provider.get())
        }
        val device = graph.deviceProvider.get() as ut4
        // The device set is the union of the first two lists.
        assertEquals(setOf("b1", "c1"), device.set().get())
        // The session set unites the four single values with two of the lists.
        assertEquals(setOf("t1", "v1", "w1", "x1", "u1", "E1"), (graph.sessionProvider.get() as g05).set().get())
        assertSame(mq4.a, graph.dispatcherProvider.get())
        val repository = graph.repositoryProvider.get() as g45
        // The repository's graph hands back the very config provider that the graph exposes.
        assertSame(graph.configProvider, repository.graph().config())
    }

    @Test
    fun schedulerProviderBuildsFromItsProviders() {
        val session = object : s35 {}
        val status = object : px5 {}
        val clock = object : t75 {}
        val logger = object : mn5 {}
        val executor = Executors.newSingleThreadScheduledExecutor()
        // Mixes javax and dagger.internal providers, and the product also carries the same
        // dispatcher value the graph returns.
        val provider = SchedulerProvider({ session }, qx5 { status }, dagger.internal.Provider { clock }, dagger.internal.Provider { executor }, dagger.internal.Provider { logger })
        assertEquals(dy5(session, status, clock, executor, mq4.a, logger), provider.get())
        // The executor is shut down so its thread does not outlive the test.
        executor.shutdown()
    }
}
