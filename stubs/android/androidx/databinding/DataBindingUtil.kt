// Stand-in for androidx.databinding's runtime, which is not served here: just DataBindingUtil.inflate
// and the ViewDataBinding base class. The binding classes themselves are the app's own, in
// <package>.databinding, named after their layout (list_complaint -> ListComplaintBinding), and
// built from their root view.
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class ViewDataBinding(val root: View) {
    /**
     * executePendingBindings does nothing in this stub, unlike androidx.databinding, where it
     * evaluates pending binding expressions at once.
     */
    open fun executePendingBindings() {}
}

object DataBindingUtil {
    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        val root = inflater.inflate(layoutId, parent, attachToParent)
        val view = if (attachToParent && parent != null) parent.getChildAt(parent.childCount - 1) else root
        val resources = inflater.context.resources
        val name = resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { part -> part.replaceFirstChar { it.uppercase() } } + "Binding"
        val bindingClass = Class.forName("${resources.getResourcePackageName(layoutId)}.databinding.$name")
        @Suppress("UNCHECKED_CAST")
        return bindingClass.getConstructor(View::class.java).newInstance(view) as T
    }
}
