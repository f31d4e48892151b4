/*
 * Keeps the saved sites in LiveData and mirrors them to a JSON array file in the app's private
 * files directory. initialize must run first, because until it does loads read an empty list and
 * writes are skipped. loadSites fills the list from the file. deleteSite rewrites the file on the
 * calling thread. saveSite checks the dialog's input, writes on the IO dispatcher, then publishes
 * the list and closes the dialog.
 */
package unnamed

import android.content.Context
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** The browser's saved sites, kept across starts as a JSON file in the app's files (FILE_NAME). */
class BrowserHomeViewModel : ViewModel() {
    private var file: File? = null
    private val mutableSites = MutableLiveData<List<BrowserEntity>>()
    val sites: LiveData<List<BrowserEntity>> get() = mutableSites

    fun initialize(context: Context) {
        file = File(context.filesDir, FILE_NAME)
    }

    fun loadSites() {
        // A missing file reads as an empty array, so a first start shows no sites.
        val saved = file?.takeIf { it.exists() }?.readText() ?: "[]"
        val array = JSONArray(saved)
        mutableSites.value = (0 until array.length()).map { i ->
            val site = array.getJSONObject(i)
            // A missing id makes getLong throw; a missing title or address becomes an empty string
            // and a missing time 0. The icon is never stored, so it is null after every load.
            BrowserEntity(site.getLong("id"), site.optString("title"), site.optString("webUrl"), null, site.optLong("time"))
        }
    }

    /**
     * Matches by id rather than identity. Because it sets value directly, it must be called on the
     * main thread.
     */
    fun deleteSite(site: BrowserEntity) = store(mutableSites.value.orEmpty().filter { it.id != site.id })

    /**
     * Saves the dialog's title and address as a new site (site null) or in place of [site], then closes the dialog.
     * An address that is not an http(s) web address shows the dialog's invalid-address label and saves nothing.
     */
    fun saveSite(views: DialogViews, site: BrowserEntity?, scope: LifecycleCoroutineScope, dialog: AlertDialog) {
        val url = views.website.text.toString().trim()
        if (!URLUtil.isNetworkUrl(url) || !Patterns.WEB_URL.matcher(url).matches()) {
            views.tv_InvalidUrlLabel.visibility = View.VISIBLE
            return
        }
        val list = mutableSites.value.orEmpty().toMutableList()
        // A new site gets one above the highest id: ids 1, 4, 2 give 5, and an empty list gives 1.
        // An edited site keeps its own id.
        val id = site?.id ?: ((list.maxOfOrNull { it.id } ?: 0) + 1)
        val saved = BrowserEntity(id, views.title.text.toString().trim(), url, site?.icon, System.currentTimeMillis())
        // If the edited site is gone from the list, index is -1 and it is appended again under its
        // old id.
        val index = list.indexOfFirst { it.id == id }
        if (index >= 0) list[index] = saved else list.add(saved)
        // The list is published and the dialog dismissed only after the file write has finished
        // off the main thread.
        scope.launch {
            withContext(Dispatchers.IO) { write(list) }
            mutableSites.value = list
            dialog.dismiss()
        }
    }

    private fun store(list: List<BrowserEntity>) {
        write(list)
        mutableSites.value = list
    }

    private fun write(list: List<BrowserEntity>) {
        val array = JSONArray()
        // Only id, title, webUrl and time are written, which are exactly the fields loadSites
        // reads back.
        list.forEach { array.put(JSONObject().put("id", it.id).put("title", it.title).put("webUrl", it.webUrl).put("time", it.time)) }
        file?.writeText(array.toString())
    }

    companion object {
        const val FILE_NAME = "browser_sites.json"
    }
}
