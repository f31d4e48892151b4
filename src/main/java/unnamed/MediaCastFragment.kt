package unnamed

import androidx.core.view.isVisible
import com.mirotor.remoterokutv.R

/** The cast tab: photos, videos and web videos, each opening its screen through MainActivity. */
class MediaCastFragment : BaseFragment<FragmentMediaCastBinding>() {
    override fun getLayoutId() = R.layout.fragment_media_cast

    override fun setupClickListeners() {
        setClickAction(binding.btnCastPhoto, CastPhotoLambda(this))
        setClickAction(binding.btnCastVideo, OpenVideoCastAction(this))
        setClickAction(binding.btnCastBrowser, OpenBrowserAction(this))
        // Free users get a remove-ads entry, as on the remote and apps tabs; purchasers none.
        binding.btnRemoveAds.isVisible = AppPreferences.prefs?.getBoolean("is_inapp_purchased", false) != true &&
            AppPreferences.prefs?.getBoolean("is_sub_purchased", false) != true
        setClickAction(binding.btnRemoveAds, RemoveAdsAction(this))
    }
}
