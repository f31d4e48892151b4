package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll

suspend fun DataCollectLambda(store: LocalDataStore<Any?>, collector: FlowCollector<Any?>) {
    val initialState = store.state.value

    // Without cached data, queue a read carrying the current state.
    if (initialState !is DataState) {
        // No data cached yet: queue a read.
        store.actor.offer(LocalDataStore.Message.Read(initialState))
    }

    val readDataOrThrow = store.state
        .dropWhile {
            // Data or final states emit at once; otherwise the starting state is skipped.
            if (initialState is DataState) {
                false
            } else if (initialState is FinalState) {
                false
            } else {
                // Skip the state that was current when collection started.
                it === initialState
            }
        }

    collector.emitAll(MappedFlow(readDataOrThrow))
}
