/*
 * Binds the empty trash or spam layout, rooted at a ConstraintLayout, to its image and two text
 * views. bind looks up the three ids in order and either returns the binding or throws naming the
 * first id not found. inflate supplies it a newly inflated root.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyTrashOrSpamLayoutBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final YaaniImageView imageView;

  public final YaaniTextView firstTextView;

  public final YaaniTextView secondTextView;

  private EmptyTrashOrSpamLayoutBinding(ConstraintLayout root, YaaniImageView imageView,
      YaaniTextView firstTextView, YaaniTextView secondTextView) {
    this.root = root;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static EmptyTrashOrSpamLayoutBinding bind(View view) {
    int id;
    // A failed lookup breaks with id left on that view, so the exception after the block names it.
    missingId: {
      id = AppViewIds.emptyTrashOrSpamImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppViewIds.emptyTrashOrSpamFirstTextView;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = AppViewIds.emptyTrashOrSpamSecondTextView;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so absent children are reported before a wrong root
      // type.
      return new EmptyTrashOrSpamLayoutBinding((ConstraintLayout) view, imageView, firstTextView,
          secondTextView);
    }
    // Example: with the image present and the first text view absent, id is
    // emptyTrashOrSpamFirstTextView and the second text view is never searched.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EmptyTrashOrSpamLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyTrashOrSpamLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the layout's root; attaching below needs a non-null parent.
    View root = inflater.inflate(AppLayouts.emptyTrashOrSpamLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
