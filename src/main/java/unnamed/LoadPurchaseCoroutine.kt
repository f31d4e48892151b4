package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The apps tab's load as a coroutine block: AppsFragment.runAppsCoroutine(reload, fragment). */
class LoadPurchaseCoroutine(
    private val reload: Boolean,
    private val fragment: AppsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AppsFragment.runAppsCoroutine(reload, fragment)
}
