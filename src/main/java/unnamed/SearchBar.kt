package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/** A search field; onCleared tells the owner (onClear) that its text was cleared. */
class SearchBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val editText: EditText? = EditText(context).also { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    var onClear: (() -> Unit)? = null

    fun onCleared() {
        onClear?.invoke()
    }
}
