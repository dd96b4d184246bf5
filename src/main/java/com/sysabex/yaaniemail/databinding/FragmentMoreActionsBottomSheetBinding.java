/*
 * Gives typed access to a bottom-sheet layout whose root is a LinearLayout holding sixteen
 * LinearLayout children bound to option ids and two YaaniTextView labels. Both inflate overloads
 * end in bind, and bind can also be given a view that is already inflated. bind looks up every
 * child by id and throws as soon as one is absent. Only bind calls the private constructor, so
 * every public field of a returned binding is non-null and refers to the view in the live
 * hierarchy.
 */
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

public final class FragmentMoreActionsBottomSheetBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; bind fills it by casting the view it was
   * given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is filled from the id named next to it in bind; this one comes from
   * moreActionsFirstOption, the first lookup of all.
   */
  @NonNull
  public final LinearLayout revertAutoSize;

  @NonNull
  public final LinearLayout flag;

  /**
   * The first label is looked up third, between the second and third option ids, so it is reported
   * before any later option if missing.
   */
  @NonNull
  public final YaaniTextView firstOptionLabel;

  @NonNull
  public final LinearLayout unflag;

  @NonNull
  public final LinearLayout read;

  @NonNull
  public final LinearLayout unread;

  @NonNull
  public final LinearLayout markAsSpam;

  @NonNull
  public final LinearLayout unmarkAs;

  @NonNull
  public final LinearLayout moveTo;

  @NonNull
  public final LinearLayout forward;

  @NonNull
  public final LinearLayout replyAll;

  @NonNull
  public final LinearLayout blockSender;

  @NonNull
  public final YaaniTextView secondOptionLabel;

  @NonNull
  public final LinearLayout selectAll;

  @NonNull
  public final LinearLayout deselectAll;

  @NonNull
  public final LinearLayout viewInLightAppearance;

  @NonNull
  public final LinearLayout viewInDarkAppearance;

  @NonNull
  public final LinearLayout print;

  /**
   * Private so instances come only from bind. The argument order must match bind's return
   * statement: most parameters share the LinearLayout type, so a swapped argument would still
   * compile and bind the wrong row.
   */
  private FragmentMoreActionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout revertAutoSize, @NonNull LinearLayout flag,
      @NonNull YaaniTextView firstOptionLabel, @NonNull LinearLayout unflag,
      @NonNull LinearLayout read, @NonNull LinearLayout unread,
      @NonNull LinearLayout markAsSpam, @NonNull LinearLayout unmarkAs,
      @NonNull LinearLayout moveTo, @NonNull LinearLayout forward,
      @NonNull LinearLayout replyAll, @NonNull LinearLayout blockSender,
      @NonNull YaaniTextView secondOptionLabel, @NonNull LinearLayout selectAll,
      @NonNull LinearLayout deselectAll, @NonNull LinearLayout viewInLightAppearance,
      @NonNull LinearLayout viewInDarkAppearance, @NonNull LinearLayout print) {
    this.rootView = rootView;
    this.revertAutoSize = revertAutoSize;
    this.flag = flag;
    this.firstOptionLabel = firstOptionLabel;
    this.unflag = unflag;
    this.read = read;
    this.unread = unread;
    this.markAsSpam = markAsSpam;
    this.unmarkAs = unmarkAs;
    this.moveTo = moveTo;
    this.forward = forward;
    this.replyAll = replyAll;
    this.blockSender = blockSender;
    this.secondOptionLabel = secondOptionLabel;
    this.selectAll = selectAll;
    this.deselectAll = deselectAll;
    this.viewInLightAppearance = viewInLightAppearance;
    this.viewInDarkAppearance = viewInDarkAppearance;
    this.print = print;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout parameters are not generated and it stays unattached, so
   * the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentMoreActionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreActionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is this layout's own root and
    // not parent; parent only supplies layout parameters here.
    View root = inflater.inflate(LayoutIds.fragmentMoreActionsBottomSheet, parent, false);
    // A true attachToParent needs a non-null parent: with null, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreActionsBottomSheetBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so a break leaves it naming the first view not found. For
    // example, if the first two options exist but moreActionsFirstOptionLabel does not, the third
    // check breaks and the message names that label.
    int id;
    missingId: {
      id = ViewIds.moreActionsFirstOption;
      // findChildViewById returns null when no view under rootView carries the id, and that null
      // is the only way a check ends the block.
      LinearLayout revertAutoSize = ViewBindings.findChildViewById(rootView, id);
      if (revertAutoSize == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSecondOption;
      LinearLayout flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFirstOptionLabel;
      YaaniTextView firstOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionLabel == null) {
        break missingId;
      }

      id = ViewIds.moreActionsThirdOption;
      LinearLayout unflag = ViewBindings.findChildViewById(rootView, id);
      if (unflag == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFourthOption;
      LinearLayout read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFifthOption;
      LinearLayout unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSixthOption;
      LinearLayout markAsSpam = ViewBindings.findChildViewById(rootView, id);
      if (markAsSpam == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSeventhOption;
      LinearLayout unmarkAs = ViewBindings.findChildViewById(rootView, id);
      if (unmarkAs == null) {
        break missingId;
      }

      id = ViewIds.moreActionsEighthOption;
      LinearLayout moveTo = ViewBindings.findChildViewById(rootView, id);
      if (moveTo == null) {
        break missingId;
      }

      id = ViewIds.moreActionsNinthOption;
      LinearLayout forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = ViewIds.moreActionsTenthOption;
      LinearLayout replyAll = ViewBindings.findChildViewById(rootView, id);
      if (replyAll == null) {
        break missingId;
      }

      id = ViewIds.moreActionsEleventhOption;
      LinearLayout blockSender = ViewBindings.findChildViewById(rootView, id);
      if (blockSender == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSecondOptionLabel;
      YaaniTextView secondOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLabel == null) {
        break missingId;
      }

      id = ViewIds.moreActionsTwelfthOption;
      LinearLayout selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = ViewIds.moreActionsThirteenthOption;
      LinearLayout deselectAll = ViewBindings.findChildViewById(rootView, id);
      if (deselectAll == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFourteenthOption;
      LinearLayout viewInLightAppearance = ViewBindings.findChildViewById(rootView, id);
      if (viewInLightAppearance == null) {
        break missingId;
      }

      id = ViewIds.moreActionsFifteenthOption;
      LinearLayout viewInDarkAppearance = ViewBindings.findChildViewById(rootView, id);
      if (viewInDarkAppearance == null) {
        break missingId;
      }

      id = ViewIds.moreActionsSixteenthOption;
      LinearLayout print = ViewBindings.findChildViewById(rootView, id);
      if (print == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast throws ClassCastException
      // unless rootView is a LinearLayout, so bind must get this layout's root, not one of its
      // children.
      return new FragmentMoreActionsBottomSheetBinding((LinearLayout) rootView, revertAutoSize,
          flag, firstOptionLabel, unflag, read,
          unread, markAsSpam, unmarkAs, moveTo,
          forward, replyAll, blockSender, secondOptionLabel,
          selectAll, deselectAll, viewInLightAppearance, viewInDarkAppearance,
          print);
    }
    // getResourceName turns the numeric id into its resource name for the message, and the error
    // surfaces as a NullPointerException instead of a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
