/*
 * Runs AppsFragment.runAppsCoroutine(true, fragment) on the IO dispatcher, inside two nested
 * coroutine launches.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartAppsInitAction(private val fragment: AppsFragment) : () -> Unit {
	override fun invoke() {
		CoroutineScope(Dispatchers.IO).launch {
			CoroutineScope(Dispatchers.IO).launch {
				AppsFragment.runAppsCoroutine(true, fragment)
			}
		}
	}
}
