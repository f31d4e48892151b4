package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

public abstract class TopicsFutures {

    public class Api33Impl(topicsService: TopicsServiceImpl) : TopicsFutures() {
        private val topicsService: TopicsService = topicsService

        /**
         * Each call starts a new coroutine on the Main dispatcher and returns its result as a
         * future.
         */
        public fun getTopics(request: TopicsRequest): FutureResult<TopicsResponse> {
            return CoroutineScope(Dispatchers.Main).async { topicsService.getTopics(request) }.asListenableFuture()
        }
    }
}
