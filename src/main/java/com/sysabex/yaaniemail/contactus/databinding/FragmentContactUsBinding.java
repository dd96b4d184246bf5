/*
 * Binds the contact-us fragment layout, whose root is a ScrollView, to typed references for two
 * RecyclerViews and four YaaniTextViews. Either inflate overload inflates the layout and hands its
 * root to bind. bind looks up each child by id in a fixed order and returns a binding only when
 * every one is found. Otherwise it throws with the resource name of the first id it could not
 * find. All references are final and set once in the private constructor.
 */
package com.sysabex.yaaniemail.contactus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactusresources.ContactUsLayouts;
import contactusresources.ContactUsViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContactUsBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is the same object that was passed to bind, and unlike the
   * child references it is kept private.
   */
  private final ScrollView root;

  public final RecyclerView firstRecyclerView;

  public final RecyclerView secondRecyclerView;

  public final YaaniTextView firstTextView;

  public final YaaniTextView secondTextView;

  public final YaaniTextView thirdTextView;

  public final YaaniTextView fourthTextView;

  private FragmentContactUsBinding(ScrollView root, RecyclerView firstRecyclerView,
      RecyclerView secondRecyclerView, YaaniTextView firstTextView, YaaniTextView secondTextView,
      YaaniTextView thirdTextView, YaaniTextView fourthTextView) {
    this.root = root;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  public ScrollView getRoot() {
    return root;
  }

  public static FragmentContactUsBinding bind(View view) {
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the id just searched, so
    // the code after the block names exactly that view. Only a full pass reaches the return, which
    // skips the error path.
    missingId: {
      id = ContactUsViewIds.contactUsFirstRecyclerView;
      RecyclerView firstRecyclerView = ViewBindings.findChildViewById(view, id);
      if (firstRecyclerView == null) {
        break missingId;
      }

      id = ContactUsViewIds.contactUsSecondRecyclerView;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(view, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = ContactUsViewIds.contactUsFirstTextView;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ContactUsViewIds.contactUsSecondTextView;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ContactUsViewIds.contactUsThirdTextView;
      YaaniTextView thirdTextView = ViewBindings.findChildViewById(view, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ContactUsViewIds.contactUsFourthTextView;
      YaaniTextView fourthTextView = ViewBindings.findChildViewById(view, id);
      if (fourthTextView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ScrollView throws
      // ClassCastException here, after all six children have been found.
      return new FragmentContactUsBinding((ScrollView) view, firstRecyclerView,
          secondRecyclerView, firstTextView, secondTextView, thirdTextView, fourthTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentContactUsBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  public static FragmentContactUsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so the inflater returns this layout's own root, which bind needs,
    // rather than the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(ContactUsLayouts.fragmentContactUs, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
