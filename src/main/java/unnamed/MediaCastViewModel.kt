package unnamed

import android.content.Context
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The phone's photos or videos on the shared storage (hidden and Android folders left out), newest first. */
class MediaCastViewModel : ViewModel() {
    private val media = MutableLiveData<List<MediaData>>()
    val mediaList: LiveData<List<MediaData>> = media

    fun loadMedia(context: Context, mediaData: MediaData) = loadMedia(context, mediaData.type, mediaData.path)

    /** Lists the media of [type]; the one at [current] is marked current. */
    fun loadMedia(context: Context, type: MediaType, current: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            val extensions = if (type == MediaType.IMAGE) listOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
                else listOf("mp4", "mkv", "mov", "webm", "3gp", "avi", "m4v")
            val root = Environment.getExternalStorageDirectory()
            media.postValue(root.walkTopDown()
                .onEnter { it == root || !(it.name.startsWith(".") || it.name == "Android") }
                .filter { it.isFile && it.extension.lowercase() in extensions }
                .sortedByDescending { it.lastModified() }
                .map { MediaData(it.nameWithoutExtension, it.path, type, isCurrent = it.path == current) }
                .toList())
        }
    }
}
