/*
 * Builds each factory and provider from fixed inputs and compares its product with one built by
 * hand, so these checks depend on the products' equals. Several factories take a switch id that
 * picks the product they build and the order in which they take their providers. The remaining
 * tests cover the background loader's threading, the lifecycle helper's activity tracking and
 * callbacks, the request that helper creates, a preference reader and a bundle task.
 */
package unnamed

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class AdsFactoriesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val version = VersionInfoParcel.H0()
    /**
     * Runs each task at once on the calling thread.
     */
    private val executor = Executor { it.run() }
    /**
     * Empty implementations, which the expected products compare by identity.
     */
    private val config = object : AdConfiguration {}
    private val adRequest = object : AdRequestContext {}
    private val metrics = object : SignalMetrics {}

    /**
     * Wraps a fixed value in a provider that returns it on every get.
     */
    private fun handle(value: Any?) = Provider { value }

    @Test
    fun sdkConstantsFactoryBuildsTheSourceFromTheContextAndAnEngine() {
        // The source must equal one made from the app, the named script function with object
        // codecs in both directions, and the version value.
        val source = SdkConstantsFactory(ContextSupplier(ContextModule(app)), handle(object : JsEngineSettings {})).get()
        val function = JsFunction("google.afma.sdkConstants.getSdkConstants", JsonCodecs.OBJECT, JsonCodecs.OBJECT)
        assertEquals(SdkConstantsSource(app, function, version), source)
        // A module that holds no context fails with NullPointerException when read, instead of
        // yielding null.
        assertTrue(runCatching { ContextSupplier(ContextModule(null)).get() }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun serviceFactorySlotsFollowTheSwitchId() {
        val service = object : SignalService {}
        val registry = object : SignalRegistry {}
        val configs = AdConfigurationFactory { config }
        val versions = VersionInfoFactory { version }
        // Id 0 builds the service signal source from its providers in this order. A fresh
        // RequestClock on each side must compare equal for the check to pass.
        assertEquals(ServiceSignalSource(service, app, executor, adRequest, config, version, RequestClock(), metrics),
            ServiceFactory(handle(service), handle(app), handle(executor), handle(adRequest), configs, versions, handle(metrics), 0).get())
        // Id 1 takes similar providers in a different order and builds the context signal source.
        assertEquals(ContextSignalSource(app, version, config, executor, registry, adRequest, RequestClock(), metrics),
            ServiceFactory(handle(app), versions, configs, handle(executor), Provider { registry }, handle(adRequest), handle(metrics), 1).get())
    }

    @Test
    fun serviceFactory2BuildsByKind() {
        val serviceConfig = object : ServiceConfig {}
        val settings = object : ServiceSettings {}
        val clock = object : ServiceClock {}
        val listener = object : ServiceListener {}
        // When the listener module yields null, building fails with NullPointerException.
        fun composite(listener: ServiceListener?) = ServiceFactory2(Provider { serviceConfig }, SettingsModule(SettingsModule.Component(settings)),
            Provider { clock }, ListenerModule { listener }, 0).get()
        assertEquals(CompositeService(serviceConfig, settings, clock, listener), composite(listener))
        assertTrue(runCatching { composite(null) }.exceptionOrNull() is NullPointerException)
        val registry = object : ServiceRegistry {}
        val monitor = object : ServiceMonitor {}
        assertEquals(ContextService(app, executor, registry, monitor),
            ServiceFactory2({ app }, { executor }, { registry }, { monitor }, 1).get())
        val handler = object : ClientHandler {}
        // With no id and a null first argument, the client is expected to hold the application
        // context and a null third value.
        assertEquals(VersionedClient(app.applicationContext, version, null, handler),
            ServiceFactory2(null, ContextSupplier(ContextModule(app)), VersionInfoProvider { version }, { handler }).get())
    }

    @Test
    fun providerFactoryBuildsByItsSwitchId() {
        val topics = object : TopicStore {}
        val priority = object : PrioritySettings {}
        val serial = object : SerialExecutor {}
        val adapter = object : CriteriaAdapter {}
        // Id 0 builds the topic processor, with a context converter made from the converter
        // binding's two values.
        assertEquals(TopicProcessor(topics, priority, adapter, ContextConverter(app, serial)),
            ProviderFactory({ topics }, { priority }, ConverterBinding({ app }, { serial }), AdapterBinding { adapter }, 0).get())
        val requests = object : RequestExecutor {}
        // Id 1 builds the versioned processor on the shared background executor; the fourth
        // provider, which gives null, appears nowhere in the expected product.
        assertEquals(VersionedProcessor(app, version, requests, SharedExecutors.background),
            ProviderFactory({ app }, VersionInfoBinding { version }, { requests }, { null }, 1).get())
    }

    @Test
    fun backgroundLoaderOpensItsStoreOffTheCallingThread() {
        val release = CountDownLatch(1)
        // Two blocking tasks are queued on the shared background executor first, so that, as the
        // test expects, the store is still null right after construction.
        repeat(2) { SharedExecutors.background.execute { release.await() } }
        val loader = BackgroundLoader(app)
        assertNull(loader.store)
        release.countDown()
        // Polls the ready flag for up to five seconds, then expects a store built for the app.
        val deadline = System.currentTimeMillis() + 5000
        while (!loader.ready && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(LoaderStore(app), loader.store)
    }

    @Test
    fun lifecycleHelperTracksActivitiesAndItsCallbacks() {
        val helper = ActivityLifecycleHelper()
        assertNull(helper.activity)
        // A wrapper whose application context is itself, and not the Application, leaves the
        // helper uninitialized.
        helper.initialize(object : ContextWrapper(app) {
            override fun getApplicationContext() = this
        })
        assertFalse(helper.initialized)
        // With the real application, the helper tracks activities: it is set when an activity is
        // created and cleared when it is destroyed.
        helper.initialize(app)
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), helper.activity)
        controller.destroy()
        assertNull(helper.activity)
        val callback = object : ActivityCallback {}
        helper.addCallback(callback)
        // The helper's callbacks object keeps added callbacks in a list, empties the list on
        // removal, and has a zero delay.
        val callbacks = helper.callbacks as LifecycleCallbacks
        assertEquals(listOf(callback), callbacks.listeners)
        helper.removeCallback(callback)
        assertTrue(callbacks.listeners.isEmpty())
        assertEquals(0L, callbacks.delayMs)
    }

    @Test
    fun lifecycleHelperAsRequestFactoryPassesTheConfigOnlyWhenFlagged() {
        // The four parameters are copied into the request, and the config goes in only when the
        // flag is true.
        val config = MediaRequestConfig(RequestParams(1, 2, 3, 4))
        assertEquals(MediaRequest("url", config, 1, 2, 3, 4), ActivityLifecycleHelper(config, "url", true).create())
        assertEquals(MediaRequest("url", null, 1, 2, 3, 4), ActivityLifecycleHelper(config, "url", false).create())
    }

    @Test
    fun preferenceReaderAndBundleTask() {
        val prefs = app.getSharedPreferences("ads", 0)
        prefs.edit().putInt("count", 7).commit()
        // The stored 7 is returned, and a missing key gives the default 3.
        assertEquals(7, PrefIntReader(prefs, "count", 3).call())
        assertEquals(3, PrefIntReader(prefs, "missing", 3).call())
        val bundle = Bundle()
        var delivered: Bundle? = null
        // Running the task hands the very same bundle to the relay.
        BundleTask(BundleRelay { delivered = it }, bundle).run()
        assertSame(bundle, delivered)
    }
}
