package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the root of the more-actions bottom sheet layout and one reference per required child
 * view, all resolved once in bind and never reassigned.
 */
public final class FragmentMoreActionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstOptionLayout;

  @NonNull
  public final LinearLayout secondOptionLayout;

  @NonNull
  public final YaaniTextView firstOptionLabel;

  @NonNull
  public final LinearLayout thirdOptionLayout;

  @NonNull
  public final LinearLayout fourthOptionLayout;

  @NonNull
  public final LinearLayout fifthOptionLayout;

  @NonNull
  public final LinearLayout sixthOptionLayout;

  @NonNull
  public final LinearLayout seventhOptionLayout;

  @NonNull
  public final LinearLayout eighthOptionLayout;

  @NonNull
  public final LinearLayout ninthOptionLayout;

  @NonNull
  public final LinearLayout tenthOptionLayout;

  @NonNull
  public final LinearLayout eleventhOptionLayout;

  @NonNull
  public final YaaniTextView secondOptionLabel;

  @NonNull
  public final LinearLayout twelfthOptionLayout;

  @NonNull
  public final LinearLayout thirteenthOptionLayout;

  @NonNull
  public final LinearLayout fourteenthOptionLayout;

  @NonNull
  public final LinearLayout fifteenthOptionLayout;

  @NonNull
  public final LinearLayout sixteenthOptionLayout;

  private FragmentMoreActionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstOptionLayout, @NonNull LinearLayout secondOptionLayout,
      @NonNull YaaniTextView firstOptionLabel, @NonNull LinearLayout thirdOptionLayout,
      @NonNull LinearLayout fourthOptionLayout, @NonNull LinearLayout fifthOptionLayout,
      @NonNull LinearLayout sixthOptionLayout, @NonNull LinearLayout seventhOptionLayout,
      @NonNull LinearLayout eighthOptionLayout, @NonNull LinearLayout ninthOptionLayout,
      @NonNull LinearLayout tenthOptionLayout, @NonNull LinearLayout eleventhOptionLayout,
      @NonNull YaaniTextView secondOptionLabel, @NonNull LinearLayout twelfthOptionLayout,
      @NonNull LinearLayout thirteenthOptionLayout, @NonNull LinearLayout fourteenthOptionLayout,
      @NonNull LinearLayout fifteenthOptionLayout, @NonNull LinearLayout sixteenthOptionLayout) {
    this.rootView = rootView;
    this.firstOptionLayout = firstOptionLayout;
    this.secondOptionLayout = secondOptionLayout;
    this.firstOptionLabel = firstOptionLabel;
    this.thirdOptionLayout = thirdOptionLayout;
    this.fourthOptionLayout = fourthOptionLayout;
    this.fifthOptionLayout = fifthOptionLayout;
    this.sixthOptionLayout = sixthOptionLayout;
    this.seventhOptionLayout = seventhOptionLayout;
    this.eighthOptionLayout = eighthOptionLayout;
    this.ninthOptionLayout = ninthOptionLayout;
    this.tenthOptionLayout = tenthOptionLayout;
    this.eleventhOptionLayout = eleventhOptionLayout;
    this.secondOptionLabel = secondOptionLabel;
    this.twelfthOptionLayout = twelfthOptionLayout;
    this.thirteenthOptionLayout = thirteenthOptionLayout;
    this.fourteenthOptionLayout = fourteenthOptionLayout;
    this.fifteenthOptionLayout = fifteenthOptionLayout;
    this.sixteenthOptionLayout = sixteenthOptionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreActionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreActionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, even when a parent is passed, so the parent only
    // supplies layout params; attaching happens below by hand.
    View root = inflater.inflate(LayoutIds.fragmentMoreActionsBottomSheet, parent, false);
    // With attachToParent true, parent must be non-null or addView throws; the one-argument
    // inflate always passes false, so it never reaches this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all sixteen option rows and both labels under rootView; rootView must be the
   * LinearLayout root of this layout, or the cast in the constructor call fails with
   * ClassCastException.
   */
  @NonNull
  public static FragmentMoreActionsBottomSheetBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it names the view that was not
    // found.
    int id;
    // Every lookup that returns null leaves this block early; only when all eighteen views are
    // found does control reach the return.
    missingId: {
      id = ViewIds.moreActionsFirstOption;
      LinearLayout firstOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSecondOption;
      LinearLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLayout == null) {
        break missingId;
      }

      // The first label is looked up between the second and third option rows, matching the
      // constructor's argument order; the lookups stop at the first missing view, so this order
      // decides which id the error reports.
      id = ViewIds.moreActionsFirstOptionLabel;
      YaaniTextView firstOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionLabel == null) {
        break missingId;
      }

      id = ViewIds.moreActionsThirdOption;
      LinearLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFourthOption;
      LinearLayout fourthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFifthOption;
      LinearLayout fifthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSixthOption;
      LinearLayout sixthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSeventhOption;
      LinearLayout seventhOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsEighthOption;
      LinearLayout eighthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsNinthOption;
      LinearLayout ninthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsTenthOption;
      LinearLayout tenthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsEleventhOption;
      LinearLayout eleventhOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (eleventhOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSecondOptionLabel;
      YaaniTextView secondOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLabel == null) {
        break missingId;
      }

      id = ViewIds.moreActionsTwelfthOption;
      LinearLayout twelfthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (twelfthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsThirteenthOption;
      LinearLayout thirteenthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFourteenthOption;
      LinearLayout fourteenthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFifteenthOption;
      LinearLayout fifteenthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSixteenthOption;
      LinearLayout sixteenthOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthOptionLayout == null) {
        break missingId;
      }

      return new FragmentMoreActionsBottomSheetBinding((LinearLayout) rootView, firstOptionLayout,
          secondOptionLayout, firstOptionLabel, thirdOptionLayout, fourthOptionLayout,
          fifthOptionLayout, sixthOptionLayout, seventhOptionLayout, eighthOptionLayout,
          ninthOptionLayout, tenthOptionLayout, eleventhOptionLayout, secondOptionLabel,
          twelfthOptionLayout, thirteenthOptionLayout, fourteenthOptionLayout, fifteenthOptionLayout,
          sixteenthOptionLayout);
    }
    // getResourceName turns the missing numeric id into its resource name for the message; an id
    // that has no resource entry makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails fast with a NullPointerException naming it, rather than returning a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
