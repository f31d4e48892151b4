// BindingBase (also named DataBindingBase): stand-in for androidx.databinding.ViewDataBinding (not served).
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

typealias DataBindingBase = BindingBase

/** The base of a data binding class: the root view it was made from, and its binding component. */
abstract class BindingBase(val localFieldCount: Int, val root: View, val bindingComponent: Any?) {
    companion object {
        /**
         * Inflates [layoutId] and binds it with the binding class the layout's name gives, as data binding names them
         * (`dialog_permission_alarm` gives `unnamed.DialogPermissionAlarmBinding`), through that class's static `bind(View)`.
         */
        @JvmStatic
        fun inflateInternal(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean, bindingComponent: Any?): Any {
            val inflated = inflater.inflate(layoutId, parent, attachToParent)
            val root = if (attachToParent && parent != null) parent.getChildAt(parent.childCount - 1) else inflated
            val name = inflater.context.resources.getResourceEntryName(layoutId)
                .split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
            return Class.forName("unnamed.${name}Binding").getMethod("bind", View::class.java).invoke(null, root)!!
        }
    }
}
