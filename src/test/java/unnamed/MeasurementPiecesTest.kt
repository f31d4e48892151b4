/*
 * Tests many small measurement and ads pieces under Robolectric. Covered are text hashing and word
 * splitting, consent and opt-out flags, and event upload and queries between a client and an
 * in-process MeasurementService. Also covered are dispatch tasks, binder stubs driven through raw
 * Parcels, attribution reporting, install error codes, a failed connection callback and a network
 * stats writer over an in-memory SQLite database. Flags set through system properties or
 * AdServices are cleared in finally blocks so they do not leak into other tests.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Parcel
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.android.gms.appset.zzc
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzbd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.hash.Hashing
import com.google.protobuf.CodedInputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.google.android.play.core.install.InstallException as PlayInstallException

@RunWith(RobolectricTestRunner::class)
class MeasurementPiecesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun hash32IsMurmur3AndSplitWordsSeparatesCjk() {
        // The strings cover lengths 0 to 4, so every tail length after the 4-byte blocks is
        // exercised, plus longer and multi-byte UTF-8 input. Each result must equal Guava's
        // murmur3_32_fixed.
        for (s in listOf("", "a", "ab", "abc", "abcd", "hello", "The quick brown fox", "日本語テキスト")) {
            assertEquals(s, Hashing.murmur3_32_fixed().hashString(s, Charsets.UTF_8).asInt(), TextUtil.hash32(s))
        }
        // With true, the apostrophe stays inside its word, each CJK character becomes its own
        // word, digits stay with letters, and the trailing ! is dropped.
        assertArrayEquals(arrayOf("Don't", "stop", "日", "本", "ok2"), TextUtil.splitWords("Don't stop日本 ok2!", true))
        // With false, the apostrophe splits the word in two.
        assertArrayEquals(arrayOf("Don", "t"), TextUtil.splitWords("Don't", false))
        assertNull(TextUtil.splitWords(null, true))
    }

    @Test
    fun dmaFlagsReadDefaultsOrSettings() {
        // The property overrides only this flag; the other flag reads true.
        System.setProperty("measurement.dma_consent.service_dcu_event2", "false")
        try {
            assertTrue(DmaConsentFlags().isDatabaseUpdateFixEnabled)
            assertFalse(DmaConsentFlags().isDcuEvent2Enabled)
        } finally {
            System.clearProperty("measurement.dma_consent.service_dcu_event2")
        }
    }

    @Test
    fun eventSentOrDropped() {
        val client = MeasurementServiceClient(app)
        val event = zzbd("open", "app")
        // With no service connected, the event is discarded, logged under tag FA and not counted.
        UploadEventTask(client, client.createAppInfo(false), false, event, null).run()
        assertEquals(0, client.sentCount)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg == "Discarding data. Failed to send event to service" })
        client.service = MeasurementService(app)
        UploadEventTask(client, client.createAppInfo(false), false, event, null).run()
        // With the boolean set to true, the service records null in place of the event; both
        // uploads are counted.
        UploadEventTask(client, client.createAppInfo(false), true, event, null).run()
        assertEquals(listOf(event, null), client.service.events)
        assertEquals(2, client.sentCount)
    }

    @Test
    fun queryAnsweredOnClientThreadOnly() {
        val engine = MeasurementService(app)
        val client = engine.serviceClient
        var found: List<zzbd>? = null
        val task = ListenerDispatchTask(AppMeasurementDynamiteService(engine), { found = it }, "app", "open")
        // Before a service is connected, the query answers with an empty list.
        task.run()
        assertEquals(listOf<zzbd>(), found)
        client.service = engine
        val open = zzbd("open", "app")
        engine.events.addAll(listOf(open, zzbd("open", "web"), zzbd("close", "app")))
        // Only events named open from app match, so the web and close events are filtered out.
        task.run()
        assertEquals(listOf(open), found)
        var error: Throwable? = null
        // Running the task from a new thread fails with this IllegalStateException, which is
        // caught on that thread so the message can be checked after join.
        Thread { try { task.run() } catch (e: IllegalStateException) { error = e } }.apply { start(); join() }
        assertEquals("Call expected from worker thread", error?.message)
    }

    @Test
    fun dispatchTaskRunsPendingSwapsSessionOrDisconnectsOnce() {
        var executed = false
        // Task kind 0 runs the given pending task, kind 1 moves the tracker's pending session into
        // current, and kind 2 disconnects the client.
        DispatchTask(0, PendingTask { executed = true }).run()
        assertTrue(executed)
        val tracker = SessionTracker().apply { pending = "next" }
        DispatchTask(1, tracker).run()
        assertEquals("next", tracker.current)
        val client = MeasurementServiceClient(app).apply { service = MeasurementService(app) }
        val disconnect = DispatchTask(2, ClientRef(client))
        // Running the disconnect twice disconnects only once.
        disconnect.run(); disconnect.run()
        assertNull(client.service)
        assertEquals(1, client.disconnectCount)
    }

    @Test
    fun optOutConfigStoredFromServerConfig() {
        val prefs = app.getSharedPreferences("admob", Context.MODE_PRIVATE)
        OptOutConfigListener(StoredConsentSettings(app)).onConfigChanged(hashMapOf("content_url_opted_out" to "TRUE"))
        assertTrue(prefs.getBoolean("content_url_opted_out", false))
        OptOutConfigListener(StoredConsentSettings(app)).onConfigChanged(HashMap<String, String>())
        // Reading with a default of true and getting false shows the empty config wrote false,
        // rather than keeping the earlier true or removing the key.
        assertFalse(prefs.getBoolean("content_url_opted_out", true))
    }

    /**
     * Writes the interface token and any payload, then rewinds the data parcel. It returns the
     * rewound reply when the binder handled the code, or null when it did not.
     */
    private fun transact(binder: android.os.Binder, descriptor: String, code: Int, write: (Parcel) -> Unit = {}): Parcel? {
        val data = Parcel.obtain().apply { writeInterfaceToken(descriptor); write(this); setDataPosition(0) }
        val reply = Parcel.obtain()
        return if (binder.transact(code, data, reply, 0)) reply.apply { setDataPosition(0) } else null
    }

    @Test
    fun appSetIdCallbackCompletesTask() {
        val descriptor = "com.google.android.gms.appset.internal.IAppSetIdCallback"
        fun answer(status: Status, info: zzc?) = TaskCompletionSource<Any>().also { tcs ->
            transact(AppSetIdResultCallback(tcs), descriptor, 1) {
                // A leading 1 marks the Status as present; the info then follows another 1, or a 0
                // stands in for null.
                it.writeInt(1); status.writeToParcel(it, 0)
                if (info == null) it.writeInt(0) else { it.writeInt(1); info.writeToParcel(it, 0) }
            }
        }.task
        val ok = answer(Status.RESULT_SUCCESS, zzc("id-1", 2)).result as com.google.android.gms.appset.AppSetIdInfo
        assertEquals("id-1" to 2, ok.id to ok.scope)
        assertNull(answer(Status.RESULT_SUCCESS, null).result)
        val intent = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        // A failing status that carries a PendingIntent becomes a ResolvableApiException, while
        // one without an intent becomes a plain ApiException.
        assertTrue(answer(Status(6, "resolve", intent), null).exception is ResolvableApiException)
        val plain = answer(Status(8, "internal"), null).exception
        assertTrue(plain is ApiException && plain !is ResolvableApiException)
        // Code 2 is not handled, so transact returns null.
        assertNull(transact(AppSetIdResultCallback(TaskCompletionSource<Any>()), descriptor, 2))
    }

    @Test
    fun rewardItemBinderAnswersTypeAndAmount() {
        val descriptor = "com.google.android.gms.ads.internal.reward.client.IRewardItem"
        val item = BinderRewardItem("coins", 5)
        // readException consumes the reply header before the value is read; code 1 answers with
        // the type and code 2 with the amount.
        assertEquals("coins", transact(item, descriptor, 1)!!.apply { readException() }.readString())
        assertEquals(5, transact(item, descriptor, 2)!!.apply { readException() }.readInt())
        assertNull(transact(item, descriptor, 3))
        // Reward items compare equal by type and amount.
        assertTrue(item == BinderRewardItem("coins", 5))
        assertFalse(item == BinderRewardItem("coins", 6))
    }

    @Test
    fun attributionFailureReportedThenClickPinged() {
        val reporter = AttributionReporter(ReporterState(app))
        val pinger = UrlPinger()
        AttributionRegistrationTask(reporter, IllegalStateException("x"), pinger, "https://click").run()
        // With unsampled reporting off, the failure goes to the sampled reporter as the method
        // name followed by the exception text.
        assertEquals(listOf("AttributionReportingSampled.registerSourceAndPingClickUrl: java.lang.IllegalStateException: x"), reporter.state.sampledReporter.reports)
        AdServices.instance.flags[AdFlags.unsampledReporting] = true
        try {
            AttributionRegistrationTask(reporter, IllegalStateException("y"), pinger, "https://click").run()
            // Turning the flag on sends the failure to the full reporter instead.
            assertTrue(reporter.state.fullReporter.reports.single().startsWith("AttributionReporting.registerSourceAndPingClickUrl"))
        } finally {
            AdServices.instance.flags.clear()
        }
        // The click URL is pinged after each failure, whichever reporter was used.
        assertEquals(listOf("https://click", "https://click"), pinger.pinged)
    }

    @Test
    fun installErrorCodesAsThePlayLibraryNamesThem() {
        for (code in listOf(-3, -100, -50)) {
            val e = InstallException(code)
            // For each code, the message must match the Play library's own InstallException, and
            // the code is kept as statusCode.
            assertEquals(PlayInstallException(code).message, e.message)
            assertEquals(code, e.statusCode)
        }
        try {
            // Code 0 is refused with IllegalArgumentException.
            InstallException(0); fail()
        } catch (e: IllegalArgumentException) {
        }
    }

    @Test
    fun failedConnectionReportsApiUnavailable() {
        var result: ConnectionResult? = null
        ConnectionFailedTask(ClientConnection()) { result = it }.onFailure()
        assertEquals(ConnectionResult.API_UNAVAILABLE, result?.errorCode)
    }

    @Test
    fun networkStatsRecordWrittenUnlessDisabled() {
        // Airplane mode stays on for every write below.
        Settings.Global.putInt(app.contentResolver, "airplane_mode_on", 1)
        val state = StatsState().apply { disabled = true }
        val collector = NetworkStatsCollector(app, state)
        collector.counters.apply { totalCount = 9; eventCount = 3; rowId = 5 }
        val db = SQLiteDatabase.create(null)
        val writer = NetworkStateWriter(StatsRecorder(collector), true, arrayListOf(NetworkSnapshot.DEFAULT_INSTANCE),
            NetworkCategory.DEFAULT_INSTANCE, NetworkSnapshot.DEFAULT_INSTANCE)
        // While disabled, apply writes nothing, not even the stats tables.
        writer.apply(db)
        assertEquals(0, db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE 'stats%'", null).use { it.count })
        state.disabled = false
        // Once enabled, the first record is written under row id 5, taken from the counters.
        writer.apply(db)
        // Permission and mobile data are enabled before the third write, so field 3 reads 0 in the
        // record under row 5 and 1 in the record under row 6.
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDataEnabled(true)
        collector.counters.rowId = 6
        writer.apply(db)
        val records = db.rawQuery("SELECT row_id, record FROM stats_records", null)
            .use { c -> List(c.count) { c.moveToPosition(it); c.getLong(0) to c.getBlob(1) } }
        assertEquals(listOf(5L, 6L), records.map { it.first })
        val fields = records.map { (_, bytes) ->
            val input = CodedInputStream.newInstance(bytes)
            // Reads each record as protobuf and ends at tag 0. Wire-type-0 tags are kept and read
            // as int64, keyed by field number; every other tag is skipped and filtered out.
            generateSequence { input.readTag().takeIf { it != 0 } }.filter { it and 7 == 0 || !input.skipField(it) }
                .associate { (it ushr 3) to input.readInt64() }
        }
        // Field 12 is removed before comparing because it is only checked to be positive; the
        // counters 9, 3 and 5 appear as fields 4, 6 and 11.
        assertEquals(mapOf(2 to 1L, 3 to 0L, 4 to 9L, 5 to 0L, 6 to 3L, 9 to 0L, 10 to 1L, 11 to 5L, 13 to 0L), fields[0] - 12)
        assertTrue(fields[0][12]!! > 0)
        assertEquals(1L to 6L, fields[1][3] to fields[1][11])
        // After the writes, the flags table holds 1 for both enabled and recorded.
        assertEquals(1 to 1, db.rawQuery("SELECT enabled, recorded FROM stats_flags", null).use { it.moveToFirst(); it.getInt(0) to it.getInt(1) })
    }
}
