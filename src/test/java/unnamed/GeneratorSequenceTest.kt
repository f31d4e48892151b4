/*
 * Checks that GeneratorSequence starts from the seed and applies the next function until it
 * returns null, so 8 ends the run after 1, 2, 4, 8. It also checks that calling hasNext twice
 * skips nothing and that a null seed gives an empty sequence.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class GeneratorSequenceTest {
    @Test
    fun generatesUntilNullAndRepeatedHasNextSkipsNothing() {
        assertEquals(listOf(1, 2, 4, 8), GeneratorSequence({ 1 }) { if (it < 8) it * 2 else null }.toList())
        val it = GeneratorSequence({ "a" }) { null }.iterator()
        it.hasNext(); it.hasNext()
        assertEquals("a", it.next())
        assertFalse(it.hasNext())
        assertEquals(emptyList<Int>(), GeneratorSequence<Int>({ null }) { it + 1 }.toList())
    }
}
