/*
 * Tests a local data store's migration initializer, its data flow after the store's scope is
 * cancelled, and preference editing on a copy. firstData builds a fresh store whose only init task
 * runs the given migrations before the first value is read. Each fake migration appends its result
 * to cleaned when cleaned up, so the tests can check which cleanups ran and in what order.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class DataStorePiecesTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private val cleaned = mutableListOf<String>()

    private fun migration(should: Boolean, result: String, cleanUpError: Exception? = null) =
        object : DataMigration<Any?> {
            override suspend fun shouldMigrate() = should
            override suspend fun migrate() = result
            // The cleanup is recorded before throwing, so a failing cleanup still shows as having
            // run.
            override suspend fun cleanUp() {
                cleaned += result
                cleanUpError?.let { throw it }
            }
        }

    /** The store's first value, read through its data flow, with the migrations as its init task. */
    private fun firstData(vararg migrations: DataMigration<Any?>, close: Boolean = false): Any? = runBlocking {
        // The store gets its own scope so it can be closed by cancelling it; finally cancels the
        // scope after each read.
        val scope = CoroutineScope(Dispatchers.Default)
        val initTask: suspend (InitializerApi) -> Unit = { MigrationInitializerLambda(it, migrations.toList()) }
        val store = LocalDataStore<Any?>({ "stored" }, listOf(initTask), scope)
        // Cancelling before the read leaves the store closed when its data is first collected.
        if (close) scope.cancel()
        try {
            flow { DataCollectLambda(store, this) }.first()
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun migrationsRunAndTheirCleanupsFollow() {
        assertEquals("stored", firstData())
        // Only migrations whose shouldMigrate is true run, so the value read is c, from the last
        // of them, and b gets no cleanup.
        assertEquals("c", firstData(migration(true, "a"), migration(false, "b"), migration(true, "c")))
        assertEquals(listOf("a", "c"), cleaned)
    }

    @Test
    fun firstCleanupFailureFailsTheReadWithTheRestSuppressed() {
        val thrown = assertThrows(IOException::class.java) {
            firstData(migration(true, "a", IOException("a")), migration(true, "c", IllegalStateException("c")))
        }
        // Both cleanups run: the first failure is thrown and the later one is attached to it as
        // suppressed.
        assertEquals("a", thrown.message)
        assertEquals("c", thrown.suppressed.single().message)
        assertEquals(listOf("a", "c"), cleaned)
    }

    @Test
    fun dataFlowFailsOnceTheStoreIsClosed() {
        assertThrows(CancellationException::class.java) { firstData(close = true) }
    }

    @Test
    fun editIsMadeOnACopy() = runBlocking<Unit> {
        val snapshot = PreferenceSnapshot(mapOf("volume" to 3))
        // The edit sets volume to 4 on the returned preferences while the original snapshot keeps
        // 3.
        val edited = EditPreferencesLambda(snapshot) { it["volume"] = 4 }
        assertEquals(mapOf("volume" to 4), edited.asMap())
        assertEquals(mapOf("volume" to 3), snapshot.asMap())
    }
}
