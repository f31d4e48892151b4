/*
 * Wraps ContextCompat.checkSelfPermission in a static call, so Java callers get the grant state of
 * one permission.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionUtils {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for [permission]. */
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
