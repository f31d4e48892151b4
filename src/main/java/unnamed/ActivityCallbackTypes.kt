package unnamed

import android.os.Bundle
import com.android.billingclient.api.PurchasesUpdatedListener

/** The answer to a permission request. */
interface PermissionCallback {
    fun onPermissionResult(granted: Boolean)
}

/** The results of purchase flows: Play Billing's listener under the app's name. */
interface ResponseCallback : PurchasesUpdatedListener

/** A save-state call handed on. */
interface LifecycleCallback {
    fun onSaveState(state: Bundle)
}

/** Every result ActivityCallbacks takes. */
interface ResultCallback : PermissionCallback, ResponseCallback, LifecycleCallback
