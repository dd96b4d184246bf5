/*
 * Binds the participant detail dialog layout to typed fields: a ConstraintLayout root holding a
 * linear layout, a RecyclerView, three text views and a separator. The inflate overloads create
 * the tree detached, optionally add it to a parent, and delegate to bind. bind looks up the six
 * children in a fixed order and stops at the first one absent, throwing with that child's resource
 * name. Only when all six are found is the root cast and the holder built.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParticipantDetailDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView detailText;

  /**
   * This field is held as a plain View, so a child of any view class with this id satisfies bind.
   */
  @NonNull
  public final View separator;

  private ParticipantDetailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout, @NonNull RecyclerView list,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView subtitleText,
      @NonNull YaaniTextView detailText, @NonNull View separator) {
    this.rootView = rootView;
    this.layout = layout;
    this.list = list;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParticipantDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns this layout's own root, which is the view bind needs.
    // When attachToParent is true that root is added afterwards, so parent must not be null.
    View root = inflater.inflate(LayoutIds.participant_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantDetailDialogBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.participant_layout;
      // Each lookup's result is cast to its declared type on assignment. A child with the right id
      // but a different view class therefore throws ClassCastException rather than the
      // missing-view error.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.participant_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.participant_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.participant_subtitle_text;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.participant_detail_text;
      YaaniTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.participant_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every child has been found, so a wrongly typed
      // root is detected last.
      return new ParticipantDetailDialogBinding((ConstraintLayout) rootView, layout, list,
          titleText, subtitleText, detailText, separator);
    }
    // id still holds the lookup that failed. For example, if the layout and list are found but the
    // title text is missing, the break happens at participant_title_text and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
