/*
 * Wraps the contact-us feedback item layout, whose whole tree is one YaaniButton, and exposes that
 * button both as the root and as the button field.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.yaaniemail.widgets.YaaniButton;

import androidx.viewbinding.ViewBinding;

public final class ItemContactUsFeedbackBinding implements ViewBinding {
  private final YaaniButton root;

  public final YaaniButton button;

  private ItemContactUsFeedbackBinding(YaaniButton root, YaaniButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  public YaaniButton getRoot() {
    return root;
  }

  public static ItemContactUsFeedbackBinding bind(View view) {
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup: the root is the button. The button field and getRoot therefore return the same
    // object, and a root of another type throws ClassCastException.
    YaaniButton button = (YaaniButton) view;
    return new ItemContactUsFeedbackBinding((YaaniButton) view, button);
  }

  public static ItemContactUsFeedbackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemContactUsFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the button itself; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(AppLayouts.itemContactUsFeedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
