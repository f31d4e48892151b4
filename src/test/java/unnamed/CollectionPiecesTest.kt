/*
 * Checks small collection and lifecycle helpers on the plain JVM: a live, read-only intersection
 * of two sets, lists whose reads pass through an element transform, an atomic slot driven by field
 * updaters, a random source, an ordered registry and a lazy ViewModel delegate. Each test builds
 * its own objects, so no state is shared between tests.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionPiecesTest {
    /**
     * An empty ViewModel that NewInstanceFactory can create through its no-argument constructor.
     */
    class Counter : ViewModel()

    private fun viewSet(vararg elements: Int) = ViewSet().apply { addAll(elements.toList()) }

    @Test
    fun intersectionIsALiveReadOnlyView() {
        val first = viewSet(1, 2, 3)
        val second = viewSet(2, 3, 4)
        // The intersection reads both sets on each call, so later changes to them show up in it.
        val both = IntersectionSet(first, second)
        assertEquals(setOf(2, 3), both.toSet())
        first.add(4)
        assertEquals(3, both.size)
        second.clear()
        assertTrue(both.isEmpty())
        // An empty intersection throws on next() rather than returning null, and writes are
        // refused.
        assertThrows(NoSuchElementException::class.java) { both.iterator().next() }
        assertThrows(UnsupportedOperationException::class.java) { both.add(5) }
        assertThrows(UnsupportedOperationException::class.java) { both.clear() }
    }

    @Test
    fun transformedListsAndTheirIteratorsMapEachElement() {
        val tenfold = ElementTransform { (it as Int) * 10 }
        val backing = mutableListOf<Any?>(1, 2, 3)
        val list = TransformingList(backing, tenfold)
        assertEquals(listOf(10, 20, 30), list.toList())
        // The iterator starts at index 3, past the end, so previous() gives the last element
        // transformed.
        val iterator = list.listIterator(3)
        assertEquals(30, iterator.previous())
        assertThrows(UnsupportedOperationException::class.java) { iterator.set(1) }
        // Removals go through to the backing list: this drops 3, then removeAt(0) drops 1 and
        // returns it transformed as 10, leaving [2].
        iterator.remove()
        assertEquals(10, list.removeAt(0))
        assertEquals(listOf(2), backing)
        assertEquals(listOf(20), TransformedList(backing, tenfold).toList())
    }

    @Test
    fun atomicSlotCountsDownAndSetsTheSetOnlyOnce() {
        // Field updaters on the state's remaining count and on its set of seen exceptions.
        val slot = AtomicSetSlot(
            AtomicReferenceFieldUpdater.newUpdater(gy6::class.java, Set::class.java, "seenExceptions"),
            AtomicIntegerFieldUpdater.newUpdater(gy6::class.java, "remaining")
        )
        val state = gy6(2)
        // From a starting count of 2, the two calls are expected to return 1 and then 0.
        assertEquals(1, slot.g(state))
        assertEquals(0, slot.g(state))
        val seen = HashSet<Throwable>()
        slot.k(state, seen)
        slot.k(state, HashSet<Throwable>())
        // The set passed first is expected to be kept, and the second call must leave it in place.
        assertSame(seen, state.seenExceptions)
    }

    @Test
    fun randomSourceDrawsFromTheThreadsRandom() {
        val source = ThreadLocalRandomSource()
        assertSame(ThreadLocalRandom.current(), source.random)
        // The upper bound is exclusive, so nextInt(3, 7) gives values from 3 to 6.
        repeat(50) { assertTrue(source.nextInt(3, 7) in 3..6) }
    }

    @Test
    fun registryKeepsItsKeysInOrderAndTheDefaultIsEmpty() {
        val (a, b) = List(2) { object : RegistryBase.Callback<Int> {} }
        val extras = object : RegistryBase() {}
        extras.registry[b] = 2
        extras.registry[a] = 1
        // Keys come back in insertion order, b before a, not in any sorted order.
        assertEquals(listOf(b, a), extras.registry.keys.toList())
        assertTrue(RegistryBase.DefaultRegistry.DEFAULT.registry.isEmpty())
    }

    @Test
    fun lazyViewModelIsMadeOnceOnFirstRead() {
        var factories = 0
        val store = ViewModelStore()
        // The factory lambda is counted so the test can show that it runs only once.
        val lazy = ViewModelLazyDelegate(Counter::class, { store },
            { factories++; ViewModelProvider.NewInstanceFactory() }, { CreationExtras.Empty })
        assertFalse(lazy.isInitialized())
        val model = lazy.value
        assertSame(model, lazy.value)
        // The model lives in the store, so any provider over that store returns the same instance.
        assertSame(model, ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[Counter::class.java])
        assertEquals(1, factories)
        assertTrue(lazy.isInitialized())
    }
}
