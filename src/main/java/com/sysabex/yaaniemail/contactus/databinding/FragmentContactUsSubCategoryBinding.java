/*
 * Binds the contact-us sub-category layout, rooted at a NestedScrollView, to typed references for
 * its button, layouts, separator, edit text, image, spinner, text view and an included toolbar.
 * inflate builds the layout and passes its root to bind. bind resolves each id in sequence and
 * either returns a complete binding or throws naming the first id it could not find. The toolbar
 * is exposed not as a view but as its own YaanitoolbarWithCloseBinding, built from the toolbar's
 * root view.
 */
package com.sysabex.yaaniemail.contactus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.databinding.YaanitoolbarWithCloseBinding;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactusresources.ContactUsLayouts;
import contactusresources.ContactUsViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContactUsSubCategoryBinding implements ViewBinding {
  private final NestedScrollView root;

  public final YaaniButton button;

  public final ConstraintLayout constraintLayout;

  public final View separator;

  public final YaaniEditText editText;

  public final YaaniImageView imageView;

  public final LinearLayout linearLayout;

  /**
   * Same object as the root: bind fills it by casting the bound view, not by an id lookup.
   */
  public final NestedScrollView scrollView;

  public final AppCompatSpinner spinner;

  /**
   * Nested binding for the included toolbar layout, so that layout's child views are reached
   * through this object.
   */
  public final YaanitoolbarWithCloseBinding toolbar;

  public final YaaniTextView textView;

  private FragmentContactUsSubCategoryBinding(NestedScrollView root, YaaniButton button,
      ConstraintLayout constraintLayout, View separator, YaaniEditText editText,
      YaaniImageView imageView, LinearLayout linearLayout, NestedScrollView scrollView,
      AppCompatSpinner spinner, YaanitoolbarWithCloseBinding toolbar, YaaniTextView textView) {
    this.root = root;
    this.button = button;
    this.constraintLayout = constraintLayout;
    this.separator = separator;
    this.editText = editText;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.toolbar = toolbar;
    this.textView = textView;
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }

  public static FragmentContactUsSubCategoryBinding bind(View view) {
    int id;
    // Each failed lookup breaks here with id set to the view just searched. The fall-through
    // return is taken only when every lookup succeeds.
    missingId: {
      id = ContactUsViewIds.subCategoryButton;
      YaaniButton button = ViewBindings.findChildViewById(view, id);
      if (button == null) {
        break missingId;
      }

      id = ContactUsViewIds.subCategoryConstraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = ContactUsViewIds.subCategorySeparator;
      View separator = ViewBindings.findChildViewById(view, id);
      if (separator == null) {
        break missingId;
      }

      id = ContactUsViewIds.subCategoryEditText;
      YaaniEditText editText = ViewBindings.findChildViewById(view, id);
      if (editText == null) {
        break missingId;
      }

      id = ContactUsViewIds.subCategoryImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = ContactUsViewIds.subCategoryLinearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
      if (linearLayout == null) {
        break missingId;
      }

      // No id lookup: the root itself is the scroll view. This cast throws ClassCastException if
      // the root has another type, and it runs before the spinner, toolbar and text view are
      // searched.
      NestedScrollView scrollView = (NestedScrollView) view;

      id = ContactUsViewIds.subCategorySpinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(view, id);
      if (spinner == null) {
        break missingId;
      }

      id = ContactUsViewIds.subCategoryToolbar;
      // Found as a plain View because only the included layout's root is needed here; the typed
      // children come from the nested bind call below.
      View toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind gets a non-null view. Any
      // exception it raises propagates directly and does not go through this method's missingId
      // path.
      YaanitoolbarWithCloseBinding binding_toolbar = YaanitoolbarWithCloseBinding.bind(toolbar);

      id = ContactUsViewIds.subCategoryTextView;
      YaaniTextView textView = ViewBindings.findChildViewById(view, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentContactUsSubCategoryBinding((NestedScrollView) view, button,
          constraintLayout, separator, editText, imageView, linearLayout, scrollView, spinner,
          binding_toolbar, textView);
    }
    // Example: if the spinner lookup returns null, id still holds subCategorySpinner and the
    // message names that resource. The toolbar and text view are never searched.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentContactUsSubCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentContactUsSubCategoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs.
    // Attaching happens separately below and requires a non-null parent.
    View root = inflater.inflate(ContactUsLayouts.fragmentContactUsSubCategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
