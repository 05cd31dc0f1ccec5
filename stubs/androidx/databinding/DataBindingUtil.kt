// Stand-in for the data-binding runtime (not served): inflates a layout and creates its binding class,
// <app package>.databinding.<LayoutName>Binding (activity_login gives ActivityLoginBinding), from the root view.
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {
    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return bind(content.getChildAt(content.childCount - 1), layoutId)
    }

    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        val view = inflater.inflate(layoutId, parent, false)
        if (attachToParent) parent?.addView(view)
        return bind(view, layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(root: View, layoutId: Int): T {
        val name = root.resources.getResourceEntryName(layoutId).split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
        // A layout with no such class throws ClassNotFoundException here, whereas the library's
        // DataBindingUtil returns null for non-binding layouts.
        return Class.forName("${root.context.packageName}.databinding.${name}Binding")
            .getConstructor(View::class.java).newInstance(root) as T
    }
}
