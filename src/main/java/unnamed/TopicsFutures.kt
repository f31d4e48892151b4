/*
 * Exposes TopicsManager.getTopics, a suspend function, as a Guava ListenableFuture so callers
 * without coroutines can request ad topics.
 */
package unnamed

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

public abstract class TopicsFutures {

    public class Api33Impl(topicsService: TopicsManager) : TopicsFutures() {
        private val topicsService: TopicsManager = topicsService

        public fun getTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Each call starts the request in a new Main-dispatcher scope; the future completes
            // with the response or its exception, and cancelling it cancels the running request.
            return CoroutineScope(Dispatchers.Main).async { topicsService.getTopics(request) }.asListenableFuture()
        }
    }
}
