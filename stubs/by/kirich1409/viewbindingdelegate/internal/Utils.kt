// Stand-in for the ViewBindingPropertyDelegate library (not served by any registry): internal helpers.
package by.kirich1409.viewbindingdelegate.internal

import android.os.Looper
import android.view.View
import androidx.viewbinding.ViewBinding

/** The binding may only be read on the main thread. */
internal fun checkMainThread() {
    check(Looper.getMainLooper() == Looper.myLooper()) {
        "The method must be called on the main thread"
    }
}

/** Calls the static bind(View) of a generated binding class. */
internal fun <T : ViewBinding> bindByReflection(viewBindingClass: Class<T>, view: View): T {
    val bind = viewBindingClass.getMethod("bind", View::class.java)
    return viewBindingClass.cast(bind.invoke(null, view))!!
}
