// Stand-in for the ViewBindingPropertyDelegate library (not served by any registry): the Fragment delegates
// this app calls. The binding is made from the fragment's view and dropped when the view is destroyed.
package by.kirich1409.viewbindingdelegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.internal.bindByReflection

internal class FragmentViewBindingProperty<F : Fragment, VB : ViewBinding>(
    viewBinder: (F) -> VB
) : ViewBindingProperty<F, VB>(viewBinder) {

    override fun getLifecycleOwner(thisRef: F): LifecycleOwner {
        return try {
            thisRef.viewLifecycleOwner
        } catch (e: IllegalStateException) {
            error("Fragment doesn't have a view associated with it or the view has been destroyed")
        }
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun <F : Fragment, T : ViewBinding> Fragment.viewBinding(
    viewBindingClass: Class<T>,
    createMethod: CreateMethod = CreateMethod.BIND
): ViewBindingProperty<F, T> {
    return FragmentViewBindingProperty { fragment: F -> bindByReflection(viewBindingClass, fragment.requireView()) }
}

internal inline fun <reified T : ViewBinding> Fragment.viewBinding(
    createMethod: CreateMethod = CreateMethod.BIND
): ViewBindingProperty<Fragment, T> = viewBinding(T::class.java, createMethod)
