// The Topics API types under the copies' names, handing on to androidx.privacysandbox.ads's TopicsManager.
package unnamed

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager

typealias TopicsService = TopicsManager
typealias TopicsServiceImpl = TopicsManager
typealias TopicsRequest = GetTopicsRequest
typealias TopicsResponse = GetTopicsResponse
