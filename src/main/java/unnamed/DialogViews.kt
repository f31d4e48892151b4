package unnamed

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

/** Views of dialog_add_website, looked up by BrowserHomeFragment. */
class DialogViews(
    val root: CardView,
    val tv_cancel: AppCompatButton,
    val tv_save: AppCompatButton,
    val title: AppCompatEditText,
    val website: AppCompatEditText,
    val tv_InvalidUrlLabel: AppCompatTextView,
)
