// Stand-in for androidx.viewbinding (not on Maven Central): the lookup the bindings call.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

object ViewBindings {
    /** Finds the view with this id among the descendants of rootView, not rootView itself. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? =
        (0 until ((rootView as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull {
            (rootView as ViewGroup).getChildAt(it).findViewById<T>(id)
        }
}
