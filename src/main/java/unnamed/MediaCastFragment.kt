package unnamed

import com.mirotor.remoterokutv.R

/** The cast tab: photos, videos and web videos, each opening its screen through MainActivity. */
class MediaCastFragment : BaseFragment<FragmentMediaCastBinding>() {
    override fun getLayoutId() = R.layout.fragment_media_cast

    override fun setupClickListeners() {
        setClickAction(binding.btnCastPhoto, CastPhotoLambda(this))
        setClickAction(binding.btnCastVideo, OpenVideoCastAction(this))
        setClickAction(binding.btnCastBrowser, OpenBrowserAction(this))
    }
}
