/*
 * Tests future helpers under Robolectric. It covers reading a completed future without
 * interruption and a callback runnable that records or reports measurement triggers. It also
 * covers an adapter that swaps a failed future for a fallback and a topics call whose result comes
 * through the main looper. Futures are created already set or failed, so each path runs
 * synchronously apart from the topics call, which waits for the looper to be idled.
 */
package unnamed

import android.os.Looper
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.Topic
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.android.gms.measurement.internal.zzmu
import com.google.common.util.concurrent.SettableFuture
import java.io.IOException
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FuturesTest {
    /**
     * Returns a future already failed with e.
     */
    private fun <T> failed(e: Throwable) = SettableFuture.create<T>().apply { setException(e) }

    @Test
    fun getUninterruptiblyReadsDoneRefusesUndoneAndKeepsInterrupt() {
        FutureUtil.getUninterruptibly(SettableFuture.create<String>().apply { set("x") })
        try {
            // A future that is not done is refused with IllegalStateException instead of blocking.
            FutureUtil.getUninterruptibly(SettableFuture.create<String>()); fail()
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!.startsWith("Future was expected to be done: "))
        }
        // An interrupt set before the call must survive a read of a done future;
        // Thread.interrupted both checks the flag and clears it, so later code is not interrupted.
        Thread.currentThread().interrupt()
        FutureUtil.getUninterruptibly(SettableFuture.create<String>().apply { set("x") })
        assertTrue(Thread.interrupted())
        try {
            // A failed future surfaces as an ExecutionException carrying the original cause.
            FutureUtil.getUninterruptibly(failed<String>(IOException())); fail()
        } catch (e: ExecutionException) {
            assertTrue(e.cause is IOException)
        }
    }

    @Test
    fun triggerCallbackRecordsTriggerOrReportsFailure() {
        val service = MeasurementService(RuntimeEnvironment.getApplication())
        var next = 0
        // Counts how often the service moves on to its next trigger.
        service.triggers.add { next++ }
        service.registeringTrigger = true
        val callback = TriggerUriCallback(service, zzmu("https://t", 42L, 7))
        val runnable = FutureUtil.FutureCallbackRunnable<String>(SettableFuture.create<String>().apply { set("ok") }, callback)
        runnable.run()
        // On success the trigger value 42 is stored under key 7, triggerState becomes 1 and the
        // next trigger runs once.
        assertEquals(42L, service.store.registeredTriggers[7])
        assertEquals(1, service.triggerState)
        assertEquals(1, next)
        assertEquals("FutureCallbackRunnable{$callback}", runnable.toString())

        service.registeringTrigger = false
        // On failure triggerState becomes 2, with registeringTrigger false.
        FutureUtil.FutureCallbackRunnable<String>(failed<String>(IOException()), callback).run()
        assertEquals(2, service.triggerState)
        assertFalse(service.registeringTrigger)

        // With trigger URI tracking switched off through this property, success records nothing
        // and leaves the state at 0. The property is cleared in finally so later tests see the
        // default.
        System.setProperty("measurement.trigger_uri_tracking", "false")
        try {
            val other = MeasurementService(RuntimeEnvironment.getApplication())
            FutureUtil.FutureCallbackRunnable<String>(SettableFuture.create<String>().apply { set("ok") }, TriggerUriCallback(other, zzmu("u", 1L, 3))).run()
            assertEquals(0, other.store.registeredTriggers.size())
            assertEquals(0, other.triggerState)
        } finally {
            System.clearProperty("measurement.trigger_uri_tracking")
        }
    }

    @Test
    fun fallbackRunsOnMatchingFailureOnly() {
        val fallback = SettableFuture.create<Any>().apply { set("fallback") }
        // The source failed with the listed exception class, so the fallback function supplies the
        // result.
        val adapter = AsyncFunctionAdapter(failed<Any>(IOException()), IOException::class.java) { fallback }
        assertEquals("fallback", adapter.get())
        // An exception of another class leaves the original failure as the result.
        val passed = AsyncFunctionAdapter(failed<Any>(IllegalStateException()), IOException::class.java) { fallback }
        assertTrue(passed.failureOf() is IllegalStateException)
        // A successful source value is returned as is.
        assertEquals("value", AsyncFunctionAdapter(SettableFuture.create<Any>().apply { set("value") }, IOException::class.java) { fallback }.get())
        // A fallback function that returns null becomes a failure carrying the message checked
        // below.
        val refused = AsyncFunctionAdapter(failed<Any>(IOException()), IOException::class.java) { null }
        assertTrue(refused.failureOf()!!.message!!.startsWith("AsyncFunction.apply returned null instead of a Future."))
    }

    /**
     * Returns the cause that get failed with, or null when the future succeeded.
     */
    private fun FallbackFuture.failureOf(): Throwable? = try { get(); null } catch (e: ExecutionException) { e.cause }

    @Test
    fun topicsResultDeliveredFromMainDispatcher() {
        val response = GetTopicsResponse(listOf(Topic(1L, 2L, 3)))
        var asked: GetTopicsRequest? = null
        val manager = object : TopicsManager() {
            override suspend fun getTopics(request: GetTopicsRequest): GetTopicsResponse { asked = request; return response }
        }
        val request = GetTopicsRequest("sdk", false)
        val future = TopicsFutures.Api33Impl(manager).getTopics(request)
        // Idling the main looper runs the queued main-dispatcher work that completes the future.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(response, future.get())
        // The manager receives the very request object that was passed in.
        assertSame(request, asked)
    }
}
