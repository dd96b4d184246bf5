/*
 * Wraps the contact-token composer edit text layout, whose only view is its EmailComposerEditText
 * root, so bind just checks for null and casts; inflate creates that root and binds it.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.yaaniemail.widgets.EmailComposerEditText;

import androidx.viewbinding.ViewBinding;

public final class ContactTokenEmailComposerEdittextBinding implements ViewBinding {
  private final EmailComposerEditText root;

  private ContactTokenEmailComposerEdittextBinding(EmailComposerEditText root) {
    this.root = root;
  }

  @Override
  public EmailComposerEditText getRoot() {
    return root;
  }

  public static ContactTokenEmailComposerEdittextBinding bind(View view) {
    // There are no children to look up, so the only checks are this null test and the cast below,
    // which throws ClassCastException for a view of another type.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    return new ContactTokenEmailComposerEdittextBinding((EmailComposerEditText) view);
  }

  public static ContactTokenEmailComposerEdittextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactTokenEmailComposerEdittextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the edit text itself; a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(AppLayouts.contactTokenEmailComposerEdittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
