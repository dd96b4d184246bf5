/*
 * Inflates fragment_advanced_search_person_filter, or wraps an existing root, and finds seven
 * required children: a ContactsCompletionView, a RecyclerView, three text views, an image and a
 * Toolbar. They are kept in public final fields. Unlike the other bindings here, the root is a
 * LinearLayout, so getRoot returns that type. Both inflate overloads pass their root to bind, the
 * only place an instance is built, and a missing child makes bind throw.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.ContactsCompletionView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAdvancedSearchPersonFilterBinding implements ViewBinding {
  /**
   * The root view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContactsCompletionView contactsInput;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  @NonNull
  public final YaaniTextView thirdTextView;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAdvancedSearchPersonFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ContactsCompletionView contactsInput, @NonNull RecyclerView recyclerView,
      @NonNull YaaniTextView firstTextView, @NonNull YaaniTextView secondTextView,
      @NonNull YaaniTextView thirdTextView, @NonNull YaaniImageView imageView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contactsInput = contactsInput;
    this.recyclerView = recyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.imageView = imageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedSearchPersonFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is unattached and gets no container for
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedSearchPersonFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns this layout's root. The optional
    // addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_advanced_search_person_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedSearchPersonFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so when one returns null the break leaves id pointing at
    // that view for the message.
    missingId: {
      id = R.id.contactsInput;
      ContactsCompletionView contactsInput = ViewBindings.findChildViewById(rootView, id);
      if (contactsInput == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Several fields use prefixed ids: firstTextView, secondTextView, imageView and toolbar come
      // from personFilter ids. thirdTextView uses plain R.id.thirdTextView.
      id = R.id.personFilterFirstTextView;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.personFilterSecondTextView;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.thirdTextView;
      YaaniTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.personFilterImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.personFilterToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout; a root of any other class throws
      // ClassCastException.
      return new FragmentAdvancedSearchPersonFilterBinding((LinearLayout) rootView, contactsInput,
          recyclerView, firstTextView, secondTextView, thirdTextView, imageView, toolbar);
    }
    // Example: if contactsInput is present but recyclerView is absent, id is R.id.recyclerView and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
