package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's one preferences store, opened by [open] when the app starts (RemoteApplication); null before that. */
object AppPreferences {
    @JvmField
    var preferences: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor? = null

    val prefs: SharedPreferences? get() = preferences

    @JvmStatic
    fun open(context: Context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).also { editor = it.edit() }
    }

    /** True once either purchase (the lifetime product or a subscription) is recorded. */
    @JvmStatic
    fun isAdFree(): Boolean =
        preferences?.getBoolean("is_inapp_purchased", false) == true || preferences?.getBoolean("is_sub_purchased", false) == true
}
