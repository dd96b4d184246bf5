// Stand-in for the ViewBindingPropertyDelegate library (not served by any registry): the Activity delegates
// this app calls. The binding is made from the view set by setContentView, so it is read after that call.
package by.kirich1409.viewbindingdelegate

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.internal.bindByReflection

internal class ActivityViewBindingProperty<A : ComponentActivity, VB : ViewBinding>(
    viewBinder: (A) -> VB
) : ViewBindingProperty<A, VB>(viewBinder) {

    override fun getLifecycleOwner(thisRef: A): LifecycleOwner = thisRef
}

/** The root view of the activity's content: the first child of android.R.id.content. */
internal fun ComponentActivity.findRootView(): View {
    val contentView = findViewById<ViewGroup>(android.R.id.content)
    checkNotNull(contentView) { "Activity has no content view" }
    check(contentView.childCount == 1) { "Content view has ${contentView.childCount} children, expected 1" }
    return contentView.getChildAt(0)
}

internal fun <A : ComponentActivity, T : ViewBinding> ComponentActivity.viewBinding(
    viewBindingClass: Class<T>,
    @IdRes rootViewId: Int
): ViewBindingProperty<A, T> {
    return ActivityViewBindingProperty { activity: A ->
        bindByReflection(viewBindingClass, ActivityCompat.requireViewById<View>(activity, rootViewId))
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun <A : ComponentActivity, T : ViewBinding> ComponentActivity.viewBinding(
    viewBindingClass: Class<T>,
    createMethod: CreateMethod = CreateMethod.BIND
): ViewBindingProperty<A, T> {
    return ActivityViewBindingProperty { activity: A -> bindByReflection(viewBindingClass, activity.findRootView()) }
}

internal inline fun <reified T : ViewBinding> ComponentActivity.viewBinding(
    @IdRes rootViewId: Int
): ViewBindingProperty<ComponentActivity, T> = viewBinding(T::class.java, rootViewId)

internal inline fun <reified T : ViewBinding> ComponentActivity.viewBinding(
    createMethod: CreateMethod = CreateMethod.BIND
): ViewBindingProperty<ComponentActivity, T> = viewBinding(T::class.java, createMethod)
