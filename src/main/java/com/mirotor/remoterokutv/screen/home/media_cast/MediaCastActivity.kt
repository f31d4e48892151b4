/*
 * Lists the phone's photos or videos and opens a remote for the tapped one. BaseActivity's
 * onCreate calls initData before handleLogic and observeData, so mediaType is read from the intent
 * before the title, the permission request and the observer use it. The permission answer,
 * whatever it is, starts viewModel.loadMedia. The view model's mediaList then reaches the
 * observer, which fills the adapter and toggles the empty label.
 */
package com.mirotor.remoterokutv.screen.home.media_cast

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.home.media_cast.remote.ImageRemoteCastActivity
import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity
import unnamed.ActivityMediaCastBinding
import unnamed.BaseActivity
import unnamed.MediaAdapter
import unnamed.MediaCastViewModel
import unnamed.MediaItemListener
import unnamed.MediaType
import unnamed.setSafeClickListener

/** The photo or video picker (extra KEY_MEDIA_TYPE): a chosen photo opens the image remote, a chosen video the video remote. */
class MediaCastActivity : BaseActivity<ActivityMediaCastBinding>() {
    private val viewModel: MediaCastViewModel by viewModels()
    /**
     * Stays IMAGE until initData reads the extra; any other value counts as video for the title
     * and, on Android 13 and up, for the permission asked.
     */
    var mediaType = MediaType.IMAGE
    /**
     * The remote is chosen by each item's own type, not by mediaType, so a video item opens the
     * video remote even on the photo screen.
     */
    private val mediaAdapter = MediaAdapter(MediaItemListener { item ->
        startActivity(
            if (item.type == MediaType.IMAGE) ImageRemoteCastActivity.newIntent(this, item)
            else VideoRemoteCastActivity.IntentFactory.createIntent(this, item, false)
        )
    })
    // The list is read once the storage permission is answered (at once when it was already given).
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Runs whether the permissions were granted or refused; the map of answers is never read.
        viewModel.loadMedia(this, mediaType)
    }

    override fun getLayoutId() = R.layout.activity_media_cast

    override fun initData() {
        // A missing extra, or one that is not a MediaType, falls back to IMAGE.
        @Suppress("DEPRECATION")
        mediaType = intent.getSerializableExtra(KEY_MEDIA_TYPE) as? MediaType ?: MediaType.IMAGE
    }

    override fun handleLogic() {
        binding.tvTitle.setText(if (mediaType == MediaType.IMAGE) R.string.cast_photo else R.string.cast_video)
        binding.btnBack.setSafeClickListener { finish() }
        binding.rvMedia.adapter = mediaAdapter
        // Below Android 13 (TIRAMISU), one storage permission covers both kinds; from 13 on,
        // photos and videos have separate media permissions, so only the one matching mediaType is
        // asked.
        permissionRequest.launch(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            else if (mediaType == MediaType.IMAGE) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            else arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
        )
    }

    override fun observeData() {
        viewModel.mediaList.observe(this) { media ->
            mediaAdapter.submitList(media)
            // Each list replaces the adapter's; an empty one shows tvEmpty, and a later non-empty
            // one hides it again.
            binding.tvEmpty.visibility = if (media.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val KEY_MEDIA_TYPE = "KEY_MEDIA_TYPE"

        /**
         * The type travels as a Serializable extra under KEY_MEDIA_TYPE, which initData reads
         * back.
         */
        fun newIntent(context: Context, mediaType: MediaType): Intent =
            Intent(context, MediaCastActivity::class.java).putExtra(KEY_MEDIA_TYPE, mediaType)
    }
}
