/*
 * Binds the create-folder bottom sheet layout, rooted at a NestedScrollView, to typed references
 * for its button, image, edit text, text input layout and text view. bind resolves those children
 * by id in a fixed order and returns a binding only when all are found. Otherwise it throws naming
 * the first id not found. The inflate overloads feed it a freshly inflated root.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetCreateFolderBinding implements ViewBinding {
  private final NestedScrollView root;

  public final YaaniButton button;

  public final YaaniImageView imageView;

  public final YaaniEditText editText;

  /**
   * Same object as the root, obtained by casting the bound view.
   */
  public final NestedScrollView scrollView;

  public final YaaniTextInputLayout textInputLayout;

  public final YaaniTextView textView;

  private BottomSheetCreateFolderBinding(NestedScrollView root, YaaniButton button,
      YaaniImageView imageView, YaaniEditText editText, NestedScrollView scrollView,
      YaaniTextInputLayout textInputLayout, YaaniTextView textView) {
    this.root = root;
    this.button = button;
    this.imageView = imageView;
    this.editText = editText;
    this.scrollView = scrollView;
    this.textInputLayout = textInputLayout;
    this.textView = textView;
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }

  public static BottomSheetCreateFolderBinding bind(View view) {
    int id;
    // A failed lookup breaks here with id left on the view just searched, which the code after the
    // block names in its exception.
    missingId: {
      id = AppViewIds.createFolderButton;
      YaaniButton button = ViewBindings.findChildViewById(view, id);
      if (button == null) {
        break missingId;
      }

      id = AppViewIds.createFolderImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppViewIds.createFolderEditText;
      YaaniEditText editText = ViewBindings.findChildViewById(view, id);
      if (editText == null) {
        break missingId;
      }

      // Cast, not lookup: a root of another type throws ClassCastException here, after the first
      // three children have been found.
      NestedScrollView scrollView = (NestedScrollView) view;

      id = AppViewIds.createFolderTextInputLayout;
      YaaniTextInputLayout textInputLayout = ViewBindings.findChildViewById(view, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = AppViewIds.createFolderTextView;
      YaaniTextView textView = ViewBindings.findChildViewById(view, id);
      if (textView == null) {
        break missingId;
      }

      // The root is passed twice, once as root and once as scrollView.
      return new BottomSheetCreateFolderBinding((NestedScrollView) view, button, imageView, editText, scrollView, textInputLayout, textView);
    }
    // Example: with the button present but the image not found, id holds createFolderImageView at
    // the break, and that name is reported.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BottomSheetCreateFolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetCreateFolderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the layout root itself. Attaching, if asked for, is done below
    // and needs a non-null parent.
    View root = inflater.inflate(AppLayouts.bottomSheetCreateFolder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
