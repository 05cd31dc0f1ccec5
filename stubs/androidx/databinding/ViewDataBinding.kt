// Stand-in for the data-binding runtime (not served): a binding holds its layout's root view.
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * The library keeps the lifecycle owner to update LiveData-bound expressions; this stub's
 * setLifecycleOwner keeps nothing.
 */
abstract class ViewDataBinding(val root: View) {
    /** The bindings here write their views directly, so no lifecycle is needed to observe anything. */
    open fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    }
}
