/*
 * Wraps a flow of store states so that collectors receive only the plain data value, while error
 * states are rethrown as exceptions. Each collect subscribes to the upstream again with a new
 * mapping collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    val upStream: Flow<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upStream.collect(MappingCollector(collector))
    }

    class MappingCollector(
        val collector: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // A value that is not a StoreState fails here with a ClassCastException.
            @Suppress("UNCHECKED_CAST")
            val state = value as StoreState<Any?>
            // Emit loaded data, rethrow stored failures.
            val data = when (state) {
                is ReadErrorState -> throw state.error
                is FinalState -> throw state.error
                is DataState -> state.value
                is UninitializedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            }
            collector.emit(data)
        }
    }
}
