// Stand-in for the ViewBindingPropertyDelegate library (com.github.kirich1409:viewbindingpropertydelegate-full),
// which no registry serves: only the members this app calls. The lifecycle-aware property itself is the tree's
// by/kirich1409/viewbindingdelegate/ViewBindingProperty.kt.
package by.kirich1409.viewbindingdelegate

/** How the delegate gets its binding: BIND binds the view that already exists (the fragment's or activity's root). */
enum class CreateMethod {
    BIND
}
