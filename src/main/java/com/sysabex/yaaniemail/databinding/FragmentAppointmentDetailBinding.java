/*
 * Holds typed references to every view of the appointment detail layout so a screen can reach them
 * without repeated ID lookups. Callers either inflate the layout with one of the two inflate
 * overloads, which end in bind, or call bind on a view tree they already have. bind resolves 37
 * children by ID under the root and stops at the first ID that is absent, throwing an exception
 * that names it. Only when all are found does it pass them to the private constructor, which just
 * stores them. Every field is final, so a binding never points at a different view after it is
 * built.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so code that only knows that interface can still get the root through
 * getRoot. The 38 public child fields are set once by the constructor and are read directly.
 */
public final class FragmentAppointmentDetailBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, reachable only through getRoot. It is the very object
   * also stored in contentContainer, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniButton primaryButton;

  /**
   * Barrier is a ConstraintLayout helper with no content of its own, yet bind still requires it,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniButton secondaryButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniImageView iconImage;

  @NonNull
  public final YaaniTextView labelText1;

  @NonNull
  public final YaaniTextView labelText2;

  @NonNull
  public final YaaniTextView labelText3;

  @NonNull
  public final YaaniTextView labelText4;

  @NonNull
  public final YaaniTextView labelText5;

  @NonNull
  public final YaaniTextView labelText6;

  @NonNull
  public final YaaniTextView labelText7;

  @NonNull
  public final YaaniTextView labelText8;

  @NonNull
  public final YaaniTextView labelText9;

  @NonNull
  public final YaaniTextView labelText10;

  @NonNull
  public final YaaniTextView labelText11;

  @NonNull
  public final YaaniTextView labelText12;

  @NonNull
  public final YaaniTextView labelText13;

  @NonNull
  public final YaaniTextView labelText14;

  @NonNull
  public final YaaniTextView labelText15;

  @NonNull
  public final YaaniTextView labelText16;

  /**
   * The four dividers are typed as plain View, so any view class with their IDs is accepted, and
   * only View methods are available without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final YaaniTextView labelText17;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final YaaniTextView labelText18;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final YaaniImageView actionImage;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  /**
   * Not found by ID: bind assigns the root itself here, so this field and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final YaaniButton actionButton;

  @NonNull
  public final YaaniTextView footerText;

  @NonNull
  public final YaaniImageView closeImage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores the references as given and checks nothing itself.
   */
  private FragmentAppointmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton primaryButton, @NonNull Barrier barrier,
      @NonNull YaaniTextView titleText, @NonNull YaaniButton secondaryButton,
      @NonNull RecyclerView recyclerView, @NonNull YaaniTextView subtitleText,
      @NonNull YaaniImageView iconImage, @NonNull YaaniTextView labelText1,
      @NonNull YaaniTextView labelText2, @NonNull YaaniTextView labelText3,
      @NonNull YaaniTextView labelText4, @NonNull YaaniTextView labelText5,
      @NonNull YaaniTextView labelText6, @NonNull YaaniTextView labelText7,
      @NonNull YaaniTextView labelText8, @NonNull YaaniTextView labelText9,
      @NonNull YaaniTextView labelText10, @NonNull YaaniTextView labelText11,
      @NonNull YaaniTextView labelText12, @NonNull YaaniTextView labelText13,
      @NonNull YaaniTextView labelText14, @NonNull YaaniTextView labelText15,
      @NonNull YaaniTextView labelText16, @NonNull View divider1, @NonNull YaaniTextView labelText17,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull YaaniTextView labelText18, @NonNull NestedScrollView scrollView,
      @NonNull ShapeableImageView avatarImage, @NonNull YaaniImageView actionImage,
      @NonNull LinearLayoutCompat contentLayout, @NonNull ConstraintLayout contentContainer,
      @NonNull YaaniButton actionButton, @NonNull YaaniTextView footerText,
      @NonNull YaaniImageView closeImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.barrier = barrier;
    this.titleText = titleText;
    this.secondaryButton = secondaryButton;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.labelText10 = labelText10;
    this.labelText11 = labelText11;
    this.labelText12 = labelText12;
    this.labelText13 = labelText13;
    this.labelText14 = labelText14;
    this.labelText15 = labelText15;
    this.labelText16 = labelText16;
    this.divider1 = divider1;
    this.labelText17 = labelText17;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.labelText18 = labelText18;
    this.scrollView = scrollView;
    this.avatarImage = avatarImage;
    this.actionImage = actionImage;
    this.contentLayout = contentLayout;
    this.contentContainer = contentContainer;
    this.actionButton = actionButton;
    this.footerText = footerText;
    this.closeImage = closeImage;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ConstraintLayout so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes from the XML are not applied. A container that later adds the view supplies
   * its own default params instead.
   */
  @NonNull
  public static FragmentAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is asked for. A non-null parent still
    // lets the inflater create layout params for it, and with false the call returns the inflated
    // root itself rather than parent, which is what bind must receive.
    View root = inflater.inflate(LayoutIds.fragmentAppointmentDetail, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    // The root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the expected IDs, whether inflated here or obtained
   * elsewhere. The root must be a ConstraintLayout, or the casts at the end throw
   * ClassCastException. Each lookup result is also cast to its declared local type, so a view that
   * has the right ID but the wrong class throws ClassCastException instead of being reported as
   * missing.
   */
  @NonNull
  public static FragmentAppointmentDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is set before each lookup and never after, so when a break jumps out of this block it
    // still holds the ID that failed, which the message below reports.
    missingId: {
      id = ViewIds.detailPrimaryButton;
      // ViewBindings.findChildViewById searches only the children of rootView and their subtrees,
      // not rootView itself, and returns the first match. If two descendants share an ID, the one
      // under the earliest child wins.
      YaaniButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.detailBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.detailTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.detailSecondaryButton;
      YaaniButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.detailRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.detailSubtitleText;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.detailIconImage;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Worked case: if the layout lacks this label, id stays at ViewIds.detailLabelText1 and the
      // break skips every later lookup. The error then names that resource, and labels 2 to 18 are
      // not checked at all in that run.
      id = ViewIds.detailLabelText1;
      YaaniTextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText2;
      YaaniTextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText3;
      YaaniTextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText4;
      YaaniTextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText5;
      YaaniTextView labelText5 = ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText6;
      YaaniTextView labelText6 = ViewBindings.findChildViewById(rootView, id);
      if (labelText6 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText7;
      YaaniTextView labelText7 = ViewBindings.findChildViewById(rootView, id);
      if (labelText7 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText8;
      YaaniTextView labelText8 = ViewBindings.findChildViewById(rootView, id);
      if (labelText8 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText9;
      YaaniTextView labelText9 = ViewBindings.findChildViewById(rootView, id);
      if (labelText9 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText10;
      YaaniTextView labelText10 = ViewBindings.findChildViewById(rootView, id);
      if (labelText10 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText11;
      YaaniTextView labelText11 = ViewBindings.findChildViewById(rootView, id);
      if (labelText11 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText12;
      YaaniTextView labelText12 = ViewBindings.findChildViewById(rootView, id);
      if (labelText12 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText13;
      YaaniTextView labelText13 = ViewBindings.findChildViewById(rootView, id);
      if (labelText13 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText14;
      YaaniTextView labelText14 = ViewBindings.findChildViewById(rootView, id);
      if (labelText14 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText15;
      YaaniTextView labelText15 = ViewBindings.findChildViewById(rootView, id);
      if (labelText15 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText16;
      YaaniTextView labelText16 = ViewBindings.findChildViewById(rootView, id);
      if (labelText16 == null) {
        break missingId;
      }

      id = ViewIds.detailDivider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText17;
      YaaniTextView labelText17 = ViewBindings.findChildViewById(rootView, id);
      if (labelText17 == null) {
        break missingId;
      }

      id = ViewIds.detailDivider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.detailDivider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = ViewIds.detailDivider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = ViewIds.detailLabelText18;
      YaaniTextView labelText18 = ViewBindings.findChildViewById(rootView, id);
      if (labelText18 == null) {
        break missingId;
      }

      // Bound as the androidx NestedScrollView. A platform ScrollView with this ID would pass the
      // null check but fail the cast.
      id = ViewIds.detailScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.detailAvatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.detailActionImage;
      YaaniImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = ViewIds.detailContentLayout;
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The container is the root itself and is not searched for, because findChildViewById never
      // returns the root, so a lookup could not find it. The cast needs no null check because
      // rootView is non-null, but it throws ClassCastException if the top element is not a
      // ConstraintLayout.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = ViewIds.detailActionButton;
      YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.detailFooterText;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.detailCloseImage;
      YaaniImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ViewIds.detailToolbar;
      // Bound as the androidx appcompat Toolbar. The platform android.widget.Toolbar is a
      // different class, so a layout using it would fail this assignment's cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeeded. Arguments are matched to constructor
      // parameters by position, and many neighbours share the same text view type, so swapping two
      // of them would still compile but bind the wrong views.
      return new FragmentAppointmentDetailBinding((ConstraintLayout) rootView, primaryButton,
          barrier, titleText, secondaryButton, recyclerView, subtitleText, iconImage, labelText1,
          labelText2, labelText3, labelText4, labelText5, labelText6, labelText7, labelText8,
          labelText9, labelText10, labelText11, labelText12, labelText13, labelText14, labelText15,
          labelText16, divider1, labelText17, divider2, divider3, divider4, labelText18, scrollView,
          avatarImage, actionImage, contentLayout, contentContainer, actionButton, footerText,
          closeImage, toolbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException instead if the ID is not known to the root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException at bind time rather than later as a null
    // field, which is why every field can be declared @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
