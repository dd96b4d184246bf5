/*
 * Binds the appointment detail actions bottom sheet, whose root is a LinearLayoutCompat. Its
 * fields cover detail edit, delete, share and cancel rows, a divider, a delete action and three
 * respond choices. bind looks up all nine children in the order declared and throws on the first
 * absent one, so the layout must contain every one of them.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Final, with a private constructor; bind is the only way to get an instance.
 */
public final class BottomSheetAppointmentDetailActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final YaaniTextView detailEdit;

  @NonNull
  public final YaaniTextView detailDelete;

  @NonNull
  public final YaaniTextView detailShare;

  @NonNull
  public final YaaniTextView detailCancel;

  /**
   * Plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  /** The answer rows of the sheet as AppointmentDetailActionsBottomSheet uses it. */
  @NonNull
  public final YaaniTextView deleteAction;

  /**
   * Resolved through R.id, like deleteAction and the two fields after it, while the first five ids
   * come from ViewIds. Both are ints and are looked up the same way.
   */
  @NonNull
  public final YaaniTextView respondWithoutComment;

  @NonNull
  public final YaaniTextView respondWithComment;

  @NonNull
  public final YaaniTextView dontSendARespond;

  /**
   * Stores each reference as given; no view is touched or configured here.
   */
  private BottomSheetAppointmentDetailActionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull YaaniTextView detailEdit, @NonNull YaaniTextView detailDelete,
      @NonNull YaaniTextView detailShare, @NonNull YaaniTextView detailCancel,
      @NonNull View divider, @NonNull YaaniTextView deleteAction,
      @NonNull YaaniTextView respondWithoutComment, @NonNull YaaniTextView respondWithComment,
      @NonNull YaaniTextView dontSendARespond) {
    this.rootView = rootView;
    this.detailEdit = detailEdit;
    this.detailDelete = detailDelete;
    this.detailShare = detailShare;
    this.detailCancel = detailCancel;
    this.divider = divider;
    this.deleteAction = deleteAction;
    this.respondWithoutComment = respondWithoutComment;
    this.respondWithComment = respondWithComment;
    this.dontSendARespond = dontSendARespond;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppointmentDetailActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppointmentDetailActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives the sheet's own root; the parent only supplies layout
    // params.
    View root = inflater.inflate(LayoutIds.bottom_sheet_appointment_detail_actions, parent, false);
    // A null parent with attachToParent set to true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppointmentDetailActionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup leaves id set and breaks to the throw. For example, if only
    // respond_with_comment is missing, the seven lookups before it succeed and the message names
    // respond_with_comment.
    missingId: {
      id = ViewIds.detail_edit;
      YaaniTextView detailEdit = ViewBindings.findChildViewById(rootView, id);
      if (detailEdit == null) {
        break missingId;
      }

      id = ViewIds.detail_delete;
      YaaniTextView detailDelete = ViewBindings.findChildViewById(rootView, id);
      if (detailDelete == null) {
        break missingId;
      }

      id = ViewIds.detail_share;
      YaaniTextView detailShare = ViewBindings.findChildViewById(rootView, id);
      if (detailShare == null) {
        break missingId;
      }

      id = ViewIds.detail_cancel;
      YaaniTextView detailCancel = ViewBindings.findChildViewById(rootView, id);
      if (detailCancel == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.delete_action;
      YaaniTextView deleteAction = ViewBindings.findChildViewById(rootView, id);
      if (deleteAction == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.respond_without_comment;
      YaaniTextView respondWithoutComment = ViewBindings.findChildViewById(rootView, id);
      if (respondWithoutComment == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.respond_with_comment;
      YaaniTextView respondWithComment = ViewBindings.findChildViewById(rootView, id);
      if (respondWithComment == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.dont_send_a_respond;
      YaaniTextView dontSendARespond = ViewBindings.findChildViewById(rootView, id);
      if (dontSendARespond == null) {
        break missingId;
      }

      // The root cast comes last; a wrong root type throws ClassCastException only after all nine
      // lookups have passed.
      return new BottomSheetAppointmentDetailActionsBinding((LinearLayoutCompat) rootView,
          detailEdit, detailDelete, detailShare, detailCancel, divider, deleteAction,
          respondWithoutComment, respondWithComment, dontSendARespond);
    }
    // Names the failed id for the message. It throws Resources.NotFoundException itself if the id
    // is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
