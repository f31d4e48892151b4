/*
 * Shows the connected TV's apps in a list with header buttons, a premium or free header and, for
 * users without a purchase, a banner ad. setupViews builds the adapter and picks the premium or
 * free state from the is_inapp_purchased and is_sub_purchased flags that purchases commit.
 * onResume shows the list and launches LoadPurchaseCoroutine off the main thread when a TV is
 * connected, otherwise it shows the not-connected layout. runAppsCoroutine fetches the app list
 * from the TV's service, downloads each icon over HTTP and publishes the items on the main thread,
 * remembering which service filled the adapter.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import com.connectsdk.core.AppInfo
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.google.android.gms.ads.AdView
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.home.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AppsFragment(i: Int = 0) : BaseFragment<AppsFragmentBinding>() {
    /**
     * Null until setupViews runs; runAppsCoroutine returns early while it is null.
     */
    var adapter: AppsAdapter? = null
    /**
     * Only set in the free state when a context exists; the lifecycle hooks use safe calls, so
     * premium users skip them.
     */
    var adView: AdView? = null

    override val layoutRes: Int
        get() = R.layout.apps_fragment

    override fun onAfterBind() = Unit

    override fun setClickListeners() {
        getDataBinding().btnAction.setOnClickListener(SettingsClickHandler(this, 0))
    }

    override fun setupViews() {
        this.adapter = AppsAdapter(AppsAdapterListener(this))
        getDataBinding().rvApps.adapter = this.adapter
        getDataBinding().ivRight.setImageResource(R.drawable.ic_roku_setting)
        val rokuClickListener = RightClickHandler(this)
        getDataBinding().btnRight.let { view ->
            setClickAction(view, rokuClickListener)
        }

        // Either flag makes the user premium; a null prefs gives null, which is not true, so it
        // counts as not purchased.
        if (AppPreferences.prefs?.getBoolean("is_inapp_purchased", false) == true ||
            AppPreferences.prefs?.getBoolean("is_sub_purchased", false) == true) {
            getDataBinding().viewPremium.visibility = View.VISIBLE
            getDataBinding().viewFree.visibility = View.INVISIBLE
            val blankClickListener = BlankClickHandler
            getDataBinding().btnRight1.let { view ->
                setClickAction(view, blankClickListener)
            }
            // GONE removes the ad area from the layout rather than leaving an empty gap.
            getDataBinding().layoutAds.visibility = View.GONE
        } else {
            getDataBinding().viewPremium.visibility = View.INVISIBLE
            getDataBinding().viewFree.visibility = View.VISIBLE
            val rokuAdClickListener = RightAdClickHandler(this)
            getDataBinding().btnRight1.let { view ->
                setClickAction(view, rokuAdClickListener)
            }

            val context = this.context
            // A null context means the fragment is detached, so no banner is created.
            if (context != null) {
                val view = AdView(context)
                view.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
                // The cast requires the host activity to be MainActivity, which supplies the
                // banner size.
                view.setAdSize((activity as MainActivity).getAdSize())
                this.adView = view
                getDataBinding().layoutAds.visibility = View.VISIBLE
                // Clearing first keeps a single banner in the container if setupViews runs again.
                getDataBinding().layoutAds.removeAllViews()
                getDataBinding().layoutAds.addView(view)
                view.b(AdRequest(AdRequest.Builder()))
            }
        }
        val arrowClickListener = LeftClickHandler(this)
        getDataBinding().btnLeft.let { view ->
            setClickAction(view, arrowClickListener)
        }
    }

    override fun onDestroy() {
        adView?.a()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.c()
        super.onPause()
    }

    override fun onResume() {
        // Comparing with true treats a null status as disconnected.
        if (RemoteManager.getInstance(requireContext()).getConnectionStatus() == true) {
            // Runs on the IO dispatcher with reload false.
            CoroutineScope(Dispatchers.IO).launch(block = LoadPurchaseCoroutine(false, this, null))
            getDataBinding().rvApps.visibility = View.VISIBLE
            getDataBinding().layoutNotConnected.visibility = View.GONE
            getDataBinding().btnLeft.visibility = View.VISIBLE
        } else {
            getDataBinding().rvApps.visibility = View.GONE
            getDataBinding().layoutNotConnected.visibility = View.VISIBLE
            getDataBinding().btnLeft.visibility = View.GONE
        }
        super.onResume()
        adView?.d()
    }

    companion object {
        /** The connected TV's control service, or null when no TV is connected. */
        fun rokuService(context: Context) =
            RemoteManager.getInstance(context).connectedDevice?.getServiceByName(RokuService.ID) as? RokuService

        /**
         * Loads the connected TV's apps and their icons (/query/apps, /query/icon/<id>) into [fragment]'s list:
         * once for each TV, or again when [reload]. Nothing happens when no TV is connected or the TV does not answer.
         */
        suspend fun runAppsCoroutine(reload: Boolean, fragment: AppsFragment) {
            val adapter = fragment.adapter ?: return
            val service = rokuService(fragment.context ?: return) ?: return
            // Skips when this same service already filled the adapter, unless reload; a different
            // service, such as after connecting another TV, passes the check.
            if (!reload && adapter.service == service) return
            // Bridges the listener callback into a suspend call; an error resumes with an empty
            // list, which is then published like a real result.
            val apps = suspendCoroutine { done ->
                service.getAppList(object : ResponseListener<List<AppInfo>> {
                    override fun onSuccess(list: List<AppInfo>) = done.resume(list)
                    override fun onError(error: ServiceCommandError?) = done.resume(emptyList())
                })
            }
            // Icons are fetched one by one with blocking network reads, so the caller must not be
            // on the main thread.
            val items = apps.map { app ->
                val address = service.serviceDescription
                val icon = runCatching {
                    URL("http", address.ipAddress, address.port, "/query/icon/" + app.id).openStream().use(BitmapFactory::decodeStream)
                }.getOrNull()
                AppsAdapter.Item(app.id, app.name, icon)
            }
            // service and apps are set together on the main thread, so the next non-reload call
            // for this service returns early.
            withContext(Dispatchers.Main) {
                adapter.service = service
                adapter.apps = items
            }
        }
    }
}
