/*
 * Inflates fragment_advanced_search_date_filter, or wraps an existing root, and finds ten required
 * children: an image, five RadioButtons, their RadioGroup, two text views and a plain separator
 * View. These are kept in public final fields. Each inflate overload passes its root to bind,
 * which returns a fully filled binding or throws at the first missing id. The binding only holds
 * references and sets no listeners or state on the views.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAdvancedSearchDateFilterBinding implements ViewBinding {
  /**
   * Root for getRoot; bind casts it to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final RadioButton radioOne;

  @NonNull
  public final RadioButton radioTwo;

  @NonNull
  public final RadioButton radioThree;

  @NonNull
  public final RadioButton radioFour;

  @NonNull
  public final RadioButton radioFive;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  /**
   * Typed as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View separatorView;

  private FragmentAdvancedSearchDateFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView imageView, @NonNull RadioButton radioOne,
      @NonNull RadioButton radioTwo, @NonNull RadioButton radioThree,
      @NonNull RadioButton radioFour, @NonNull RadioButton radioFive,
      @NonNull RadioGroup radioGroup, @NonNull YaaniTextView firstTextView,
      @NonNull YaaniTextView secondTextView, @NonNull View separatorView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioThree = radioThree;
    this.radioFour = radioFour;
    this.radioFive = radioFive;
    this.radioGroup = radioGroup;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedSearchDateFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedSearchDateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root instead of parent, while parent still
    // supplies layout params. The addView that follows needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_advanced_search_date_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedSearchDateFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a jump: every null lookup breaks to the throw, and id keeps the
    // resource that failed.
    missingId: {
      // The imageView field is read from R.id.dateFilterImageView.
      id = R.id.dateFilterImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.radioOne;
      // The found view is cast to RadioButton at this assignment. A view of another class under
      // R.id.radioOne throws ClassCastException here instead of reaching the null check. The
      // lookup order decides which id is reported when several are missing.
      RadioButton radioOne = ViewBindings.findChildViewById(rootView, id);
      if (radioOne == null) {
        break missingId;
      }

      id = R.id.radioTwo;
      RadioButton radioTwo = ViewBindings.findChildViewById(rootView, id);
      if (radioTwo == null) {
        break missingId;
      }

      id = R.id.radioThree;
      RadioButton radioThree = ViewBindings.findChildViewById(rootView, id);
      if (radioThree == null) {
        break missingId;
      }

      id = R.id.radioFour;
      RadioButton radioFour = ViewBindings.findChildViewById(rootView, id);
      if (radioFour == null) {
        break missingId;
      }

      id = R.id.radioFive;
      RadioButton radioFive = ViewBindings.findChildViewById(rootView, id);
      if (radioFive == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.firstTextView;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.secondTextView;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // Only reached after all ten lookups return non-null.
      return new FragmentAdvancedSearchDateFilterBinding((ConstraintLayout) rootView, imageView,
          radioOne, radioTwo, radioThree, radioFour, radioFive, radioGroup, firstTextView,
          secondTextView, separatorView);
    }
    // getResourceName turns the int id into its full package:type/entry name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
