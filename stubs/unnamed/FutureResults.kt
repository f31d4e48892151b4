// asListenableFuture: the coroutines-to-future adapter under the copies' name: the Deferred's outcome as a FutureResult.
package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.asListenableFuture(): FutureResult<T> {
    val future = FutureResult<T>()
    invokeOnCompletion { failure -> if (failure == null) future.set(getCompleted()) else future.setException(failure) }
    return future
}
