/*
 * Lazily yields values: the first comes from seedProducer and each later one from nextFunction
 * applied to the previous value. The first null ends the sequence. Each iterator keeps its own
 * state, so a second iteration calls seedProducer again.
 */
package unnamed

class GeneratorSequence<T : Any>(
    val seedProducer: () -> T?,
    val nextFunction: (T) -> T?
) : Sequence<T> {

    override fun iterator(): Iterator<T> = GeneratorIterator()

    private inner class GeneratorIterator : Iterator<T> {

        private var current: T? = null
        // -2 means not started, -1 means the next value is still to be computed, 0 means done and
        // 1 means a value is ready; a value is computed only while the state is negative.
        private var state = INITIALIZATION_STATE

        private fun computeNext() {
            current = when (state) {
                INITIALIZATION_STATE -> seedProducer()
                else -> nextFunction(current!!)
            }
            state = if (current == null) {
                DONE_STATE
            } else {
                READY_STATE
            }
        }

        override fun hasNext(): Boolean {
            if (state < 0) {
                computeNext()
            }
            return state == READY_STATE
        }

        override fun next(): T {
            if (state < 0) {
                computeNext()
            }
            if (state == DONE_STATE) {
                throw NoSuchElementException()
            }
            @Suppress("UNCHECKED_CAST")
            val result = current as T
            // Force the next value to be computed on the following call.
            state = -1
            return result
        }
    }

    private companion object {
        const val DONE_STATE = 0
        const val READY_STATE = 1
        const val INITIALIZATION_STATE = -2
    }

}
