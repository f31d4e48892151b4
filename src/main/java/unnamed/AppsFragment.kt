package unnamed

import android.view.View
import com.google.android.gms.ads.AdView
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.home.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppsFragment(i: Int = 0) : BaseFragment<AppsFragmentBinding>() {
    var adapter: AppsAdapter? = null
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

        if (AppPreferences.prefs?.getBoolean("is_inapp_purchased", false) == true ||
            AppPreferences.prefs?.getBoolean("is_sub_purchased", false) == true) {
            getDataBinding().viewPremium.visibility = View.VISIBLE
            getDataBinding().viewFree.visibility = View.INVISIBLE
            val blankClickListener = BlankClickHandler
            getDataBinding().btnRight1.let { view ->
                setClickAction(view, blankClickListener)
            }
            getDataBinding().layoutAds.visibility = View.GONE
        } else {
            getDataBinding().viewPremium.visibility = View.INVISIBLE
            getDataBinding().viewFree.visibility = View.VISIBLE
            val rokuAdClickListener = RightAdClickHandler(this)
            getDataBinding().btnRight1.let { view ->
                setClickAction(view, rokuAdClickListener)
            }

            val context = this.i()
            if (context != null) {
                val view = AdView(context)
                view.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
                view.setAdSize((e() as MainActivity).getAdSize())
                this.adView = view
                getDataBinding().layoutAds.visibility = View.VISIBLE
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

    override fun z() {
        adView?.a()
        b0 = true
    }

    override fun C() {
        adView?.c()
        b0 = true
    }

    override fun D() {
        if (RemoteManager.factory.getInstance(M()).isConnected() == true) {
            CoroutineScope(Dispatchers.IO).launch(block = LoadPurchaseCoroutine(false, this, null))
            getDataBinding().rvApps.visibility = View.VISIBLE
            getDataBinding().layoutNotConnected.visibility = View.GONE
            getDataBinding().btnLeft.visibility = View.VISIBLE
        } else {
            getDataBinding().rvApps.visibility = View.GONE
            getDataBinding().layoutNotConnected.visibility = View.VISIBLE
            getDataBinding().btnLeft.visibility = View.GONE
        }
        b0 = true
        adView?.d()
    }
}
