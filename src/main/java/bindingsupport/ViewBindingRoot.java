package bindingsupport;

import androidx.viewbinding.ViewBinding;

/**
 * The view binding type that the checked-in binding classes implement: a binding whose
 * getRoot() is the root view of its layout.
 */
public interface ViewBindingRoot extends ViewBinding {
}
