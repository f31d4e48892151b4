// LocalDataStore: DataStore's SingleProcessDataStore under a renamed name, on kotlinx-coroutines: its actor reads the data once through read and the init tasks.
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LocalDataStore<T>(
    private val read: suspend () -> T,
    private val initTasks: List<suspend (InitializerApi) -> Unit>,
    scope: CoroutineScope
) {
    val state = MutableStateFlow<StoreState<T>>(UninitializedState)
    val actor = Actor<Message<T>>(scope) { handleRead(it as Message.Read<T>) }

    init {
        scope.coroutineContext[Job]?.invokeOnCompletion {
            state.value = FinalState(it ?: CancellationException("DataStore scope was cancelled"))
        }
    }

    sealed class Message<T> {
        class Read<T>(val lastState: StoreState<T>) : Message<T>()
    }

    /** Takes messages in the order offered and handles them one at a time in the scope. */
    class Actor<M>(scope: CoroutineScope, handle: suspend (M) -> Unit) {
        private val messages = Channel<M>(Channel.UNLIMITED)

        init {
            scope.launch { for (message in messages) handle(message) }
        }

        fun offer(message: M) {
            messages.trySend(message)
        }
    }

    private suspend fun handleRead(message: Message.Read<T>) {
        val current = state.value
        if (current is UninitializedState || current is ReadErrorState && current === message.lastState) {
            state.value = try {
                DataState(readAndInit())
            } catch (t: Throwable) {
                ReadErrorState(t)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun readAndInit(): T {
        var data = read()
        val api = object : InitializerApi {
            // Unlike DataStore, the transformed data is never written out, only returned as the
            // read's result, and a call after the init tasks have run is not refused.
            override suspend fun updateData(transform: suspend (Any?) -> Any?) {
                data = transform(data) as T
            }
        }
        for (task in initTasks) task(api)
        return data
    }
}
