/*
 * Binds the contact-token text view layout, rooted at a ConstraintLayout, to its image, two text
 * views and a Flow helper. inflate builds the layout and passes the root to bind. bind resolves
 * the four ids in order and returns the complete binding. If any is not found, it throws with the
 * resource name of the first one.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactTokenTextviewBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final YaaniImageView imageView;

  public final YaaniTextView firstTextView;

  public final YaaniTextView secondTextView;

  /**
   * Flow is a ConstraintLayout helper, but bind looks it up by id like the other children and
   * requires it to be present.
   */
  public final Flow flow;

  private ContactTokenTextviewBinding(ConstraintLayout root, YaaniImageView imageView,
      YaaniTextView firstTextView, YaaniTextView secondTextView, Flow flow) {
    this.root = root;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.flow = flow;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ContactTokenTextviewBinding bind(View view) {
    int id;
    // Each null result breaks with id on the view just searched, so the message below names it;
    // the return runs only when all four are found.
    missingId: {
      id = AppViewIds.contactTokenImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppViewIds.contactTokenFirstTextView;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = AppViewIds.contactTokenSecondTextView;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = AppViewIds.contactTokenFlow;
      Flow flow = ViewBindings.findChildViewById(view, id);
      if (flow == null) {
        break missingId;
      }

      // The cast comes last, after every lookup, so an absent child is reported ahead of a root of
      // the wrong type.
      return new ContactTokenTextviewBinding((ConstraintLayout) view, imageView, firstTextView,
          secondTextView, flow);
    }
    // Example: if only the Flow is absent, the first three lookups pass and the message names
    // contactTokenFlow.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ContactTokenTextviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactTokenTextviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind; attaching needs a
    // non-null parent.
    View root = inflater.inflate(AppLayouts.contactTokenTextview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
