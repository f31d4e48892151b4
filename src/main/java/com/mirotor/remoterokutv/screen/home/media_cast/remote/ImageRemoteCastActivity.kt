/*
 * Shows a picked photo and sends it to the TV through the shared CastMediaPlayer. initData
 * registers this screen as a player listener and reads the MediaData. handleLogic, called after
 * it, loads the preview and, when a device is set, plays an address made of the file server's base
 * plus the encoded path. Results come back through onImageLoaded and onStateChanged, which set the
 * status via runOnUiThread; onDestroy removes the listener again.
 */
package com.mirotor.remoterokutv.screen.home.media_cast.remote

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import com.mirotor.remoterokutv.R
import unnamed.ActionClickListener
import unnamed.ActivityImageRemoteCastingBinding
import unnamed.BaseActivity
import unnamed.CastMediaPlayer
import unnamed.MediaData
import unnamed.MediaFileServer
import unnamed.MediaPlayListener
import unnamed.NetworkUtils
import unnamed.PlayState
import unnamed.RouterClickListener
import java.io.File

/** The image remote: casts the photo given as KEY_MEDIA_DATA from the phone's file server and shows whether the TV shows it. */
class ImageRemoteCastActivity : BaseActivity<ActivityImageRemoteCastingBinding>(), MediaPlayListener {
    /**
     * Null when the extra is missing or not MediaData.
     */
    var mediaData: MediaData? = null

    override fun getLayoutId() = R.layout.activity_image_remote_casting

    override fun initData() {
        CastMediaPlayer.getInstance().addListener(this)
        @Suppress("DEPRECATION")
        mediaData = intent.getSerializableExtra(KEY_MEDIA_DATA) as? MediaData
    }

    override fun handleLogic() {
        binding.btnBack.setOnClickListener(ActionClickListener(2, this))
        binding.btnStopCast.setOnClickListener(RouterClickListener(this, 3))
        // Without media only the two buttons are wired: no title, preview or cast.
        val media = mediaData ?: return
        binding.tvTitle.text = media.title
        Glide.with(this).load(File(media.path)).into(binding.imgPhoto)
        val player = CastMediaPlayer.getInstance()
        // With no device, the status says not connected and handleLogic ends before anything is
        // played.
        if (player.device == null) return binding.tvStatus.setText(R.string.cast_not_connected)
        player.currentMedia = media
        // The extension is lower-cased first, so "IMG.JPG" gives "jpg" and then "image/jpeg"; an
        // unknown extension falls back to image/jpeg.
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(media.path).extension.lowercase())
        // Uri.encode keeps "/" so the path stays a path: "/storage/a b.jpg" becomes
        // "/storage/a%20b.jpg", appended to what MediaFileServer.start returns for the phone's IP.
        player.play(MediaFileServer.start(NetworkUtils.getIpAddress(this)) + Uri.encode(media.path, "/"), media.title, mime ?: "image/jpeg")
    }

    override fun onImageLoaded() = runOnUiThread { binding.tvStatus.setText(R.string.cast_shown) }

    override fun onStateChanged(status: PlayState) {
        // Only ERROR changes the status; any other state leaves the text as it is.
        if (status == PlayState.ERROR) runOnUiThread { binding.tvStatus.setText(R.string.cast_failed) }
    }

    override fun onDestroy() {
        // Removes this screen from the listeners it joined in initData.
        CastMediaPlayer.getInstance().listeners.remove(this)
        super.onDestroy()
    }

    companion object {
        const val KEY_MEDIA_DATA = "KEY_MEDIA_DATA"

        fun newIntent(context: Context, media: MediaData): Intent =
            Intent(context, ImageRemoteCastActivity::class.java).putExtra(KEY_MEDIA_DATA, media)
    }
}
