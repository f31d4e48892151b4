/*
 * Routes callbacks from several listener interfaces to the one object it wraps, casting target to
 * the type each callback needs: MainActivity for the notification-permission result, AdsActivity
 * for billing purchase updates and StateHolder for saving state. Each cast is unchecked, so an
 * instance only works for the callbacks that match its target; any other call throws
 * ClassCastException. Purchase outcomes become toasts and analytics events keyed by the activity's
 * purchaseType, and a success commits flags to AppPreferences that AppsFragment reads.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.home.MainActivity
import kotlinx.coroutines.launch

// Implements several callback interfaces; each callback casts the wrapped
// object to the type it works with.
class ActivityCallbacks(val target: Any) :
    ResultCallback,
    LifecycleCallback,
    PermissionCallback,
    ResponseCallback {
    override fun onPermissionResult(granted: Boolean) {
        val activity = target as MainActivity
        // The outcome comes from the permission's current grant state, queried here: a grant logs
        // and runs setUpAlarm, a denial only logs.
        val status =
            ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS")
        if (status == PackageManager.PERMISSION_GRANTED) {
            activity.logFirebaseEvent("notify_permission_granted")
            activity.setUpAlarm()
        } else {
            activity.logFirebaseEvent("notify_permission_rejected")
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase?>?) {
        val activity = target as AdsActivity
        AppLogger.log("PurchasesUpdatedListener: ${billingResult?.responseCode}, ${billingResult?.debugMessage}, $purchases")
        // responseCode 0 is the billing library's OK; a null result or any other code counts as a
        // failure.
        if (billingResult == null || billingResult.responseCode != 0) {
            Toast.makeText(activity, R.string.purchase_fail, Toast.LENGTH_LONG).show()
            // A null result is reported with code 1001 so the event still carries a value.
            val result = billingResult?.responseCode ?: 1001
            val purchaseType = activity.purchaseType
            val bundle = Bundle()
            // purchaseType picks the event pair: 3 in-app, 2 yearly, 1 monthly, anything else
            // unknown; e.g. type 2 with code 7 logs purchase_sub_yearly_fail with
            // purchase_sub_yearly_fail_code = "7".
            when (purchaseType) {
                3 -> {
                    bundle.putString("purchase_inapp_fail_code", result.toString())
                    activity.firebaseAnalytics.logEvent("purchase_inapp_fail", bundle)
                }
                2 -> {
                    bundle.putString("purchase_sub_yearly_fail_code", result.toString())
                    activity.firebaseAnalytics.logEvent("purchase_sub_yearly_fail", bundle)
                }
                1 -> {
                    bundle.putString("purchase_sub_monthly_fail_code", result.toString())
                    activity.firebaseAnalytics.logEvent("purchase_sub_monthly_fail", bundle)
                }
                else -> {
                    bundle.putString("purchase_sub_unknown_fail_code", result.toString())
                    activity.firebaseAnalytics.logEvent("purchase_sub_unknown_fail", bundle)
                }
            }
        } else if (purchases != null && purchases.isNotEmpty()) {
            // One flag is shared by every acknowledgement coroutine launched below.
            val successFlag = SuccessFlag()
            for (purchase in purchases) {
                if (purchase != null) {
                    // Null entries are skipped; each remaining purchase gets its own coroutine on
                    // the activity's lifecycle scope.
                    activity.lifecycleScope.launch { purchaseAckCoroutine(purchase, successFlag, activity) }
                }
            }
            // When the flag reads true, both subscription types set is_sub_purchased and in-app
            // sets is_inapp_purchased, committed synchronously; the activity then finishes.
            if (successFlag.value) {
                Toast.makeText(activity, R.string.purchase_success, Toast.LENGTH_LONG).show()
                val purchaseType = activity.purchaseType
                when (purchaseType) {
                    3 -> {
                        AppPreferences.editor?.putBoolean("is_inapp_purchased", true)?.commit()
                        activity.firebaseAnalytics.logEvent("purchase_inapp_success", null)
                    }
                    2 -> {
                        AppPreferences.editor?.putBoolean("is_sub_purchased", true)?.commit()
                        activity.firebaseAnalytics.logEvent("purchase_sub_yearly_success", null)
                    }
                    1 -> {
                        AppPreferences.editor?.putBoolean("is_sub_purchased", true)?.commit()
                        activity.firebaseAnalytics.logEvent("purchase_sub_monthly_success", null)
                    }
                    else -> activity.firebaseAnalytics.logEvent("purchase_sub_unknown_success", null)
                }
                activity.finish()
            } else {
                Toast.makeText(activity, R.string.purchase_fail, Toast.LENGTH_LONG).show()
            }
        } else {
            // An OK result with a null or empty list also counts as a failure; the purchase type
            // is logged as text.
            Toast.makeText(activity, R.string.purchase_fail, Toast.LENGTH_LONG).show()
            val bundle = Bundle()
            bundle.putString("purchase_updated_empty_item", activity.purchaseType.toString())
            activity.firebaseAnalytics.logEvent("purchase_updated_empty", bundle)
        }
    }

    override fun onSaveState(state: Bundle) {
        (target as StateHolder).callbacks.onSaveState(state)
    }
}
