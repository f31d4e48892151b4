package com.mirotor.remoterokutv.screen.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityBrowserBinding
import unnamed.BaseActivity
import unnamed.BrowserEntity
import unnamed.BrowserHomeFragment
import unnamed.MediaData
import unnamed.MediaType
import unnamed.RemoteManager
import unnamed.setSafeClickListener

/**
 * The browser screen: the saved sites (BrowserHomeFragment), and a chosen one in a WebView. When the page loads a
 * video file, the cast button casts it to the TV.
 */
class BrowserActivity : BaseActivity<ActivityBrowserBinding>() {
    /** The last video the page loaded, or null. */
    var videoUrl: String? = null
        private set

    override fun getLayoutId() = R.layout.activity_browser

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                binding.tvUrl.text = url
                onLoadResource(view, url)
            }

            override fun onLoadResource(view: WebView, url: String) {
                if (VIDEO.containsMatchIn(url)) {
                    videoUrl = url
                    binding.btnCast.visibility = View.VISIBLE
                }
            }
        }
        supportFragmentManager.commit { replace(R.id.browser_home_container, BrowserHomeFragment(::openSite)) }
    }

    override fun setupListeners() {
        binding.btnBack.setSafeClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnCast.setSafeClickListener { castVideo() }
        // Back goes back in the page's history, then to the saved sites, then closes the screen.
        onBackPressedDispatcher.addCallback(this) {
            when {
                binding.webView.canGoBack() -> binding.webView.goBack()
                binding.webView.visibility == View.VISIBLE -> showSites()
                else -> finish()
            }
        }
    }

    fun openSite(site: BrowserEntity) {
        videoUrl = null
        binding.btnCast.visibility = View.GONE
        binding.homeContainer.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.webView.loadUrl(site.webUrl ?: return)
    }

    private fun showSites() {
        binding.webView.stopLoading()
        binding.webView.visibility = View.GONE
        binding.btnCast.visibility = View.GONE
        binding.homeContainer.visibility = View.VISIBLE
        binding.tvUrl.setText(R.string.browser_title)
    }

    /**
     * Casts the page's video: saves it on the phone, whose file server hands it to the TV on the video remote screen
     * (MediaType.WEB). With no TV connected, opens the connect screen instead.
     */
    fun castVideo() {
        val url = videoUrl ?: return
        if (RemoteManager.getInstance(this).getConnectionStatus() != true) {
            startActivity(Intent(this, ActivityConnectDevices::class.java))
            return
        }
        val title = binding.webView.title ?: url
        val file = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "web_video." + VIDEO.find(url)!!.groupValues[1])
        binding.btnCast.isEnabled = false
        lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                runCatching { URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }.isSuccess
            }
            binding.btnCast.isEnabled = true
            if (saved) {
                val media = MediaData(title, file.path, MediaType.WEB)
                startActivity(VideoRemoteCastActivity.IntentFactory.createIntent(this@BrowserActivity, media, false))
            } else {
                Toast.makeText(this@BrowserActivity, R.string.browser_cast_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /** A video file's address: its path ends in a video extension. */
        val VIDEO = Regex("\\.(mp4|webm|mkv|mov|3gp)(\\?|#|$)", RegexOption.IGNORE_CASE)
    }
}
