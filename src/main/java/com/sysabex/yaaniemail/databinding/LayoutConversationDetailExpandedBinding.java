/*
 * Binds an already inflated conversation-detail view tree. bind looks up each of 32 required child
 * views by resource id under the given root, in a fixed order, and stops at the first one that is
 * absent. When all are found it builds a binding that holds the root, which getRoot hands back.
 * When one is missing it turns the last tried id into its resource name and throws a
 * NullPointerException naming it, so no binding ever exists for an incomplete tree.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.RoundedCornerLayout;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot. The private
 * constructor leaves bind as the only way to obtain an instance.
 */
public final class LayoutConversationDetailExpandedBinding implements ViewBinding {
  /**
   * This is the view passed to bind, kept as a plain View with no cast, so this binding accepts a
   * root of any view class.
   */
  @NonNull
  private final View rootView;

  /**
   * Called only from bind, after every child lookup has returned a non-null view. It takes the
   * root first and then the children in the order bind found them.
   */
  private LayoutConversationDetailExpandedBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clConversationDetailExpandedAttachmentHeader,
      @NonNull ConstraintLayout clConversationDetailExpandedFromToCcBccFrame,
      @NonNull RoundedCornerLayout flConversationDetailExpandedAvatarFrame,
      @NonNull FrameLayout flConversationDetailExpandedFromFrame,
      @NonNull Group grpConversationDetailExpandedBccGroup,
      @NonNull Group grpConversationDetailExpandedCcGroup,
      @NonNull YaaniImageView imgConversationDetailExpandedAttachmentHeaderArrow,
      @NonNull YaaniImageView imgConversationDetailExpandedAttachmentIcon,
      @NonNull YaaniImageView imgConversationDetailExpandedAvatar,
      @NonNull YaaniImageView imgConversationDetailExpandedExpandArrow,
      @NonNull YaaniImageView imgConversationDetailExpandedFlag,
      @NonNull YaaniImageView imgConversationDetailExpandedReplyOrForward,
      @NonNull YaaniImageView imgConversationDetailExpandedThreeDot,
      @NonNull LinearLayout llConversationDetailExpandedAttachmentFrame,
      @NonNull LinearLayout llConversationDetailExpandedShortDateFrame,
      @NonNull LinearLayout llConversationDetailExpandedToContent,
      @NonNull MessageWebView mwvConversationDetailExpandedContent,
      @NonNull RecyclerView rvConversationDetailExpandedAttachmentList,
      @NonNull RecyclerView rvConversationDetailExpandedBccList,
      @NonNull RecyclerView rvConversationDetailExpandedCcList,
      @NonNull RecyclerView rvConversationDetailExpandedToList,
      @NonNull YaaniTextView tvConversationDetailExpandedAttachmentHeaderSize,
      @NonNull YaaniTextView tvConversationDetailExpandedAttachmentHeaderTitle,
      @NonNull YaaniTextView tvConversationDetailExpandedBccPrefixText,
      @NonNull YaaniTextView tvConversationDetailExpandedCcPrefixText,
      @NonNull YaaniTextView tvConversationDetailExpandedFromFullName,
      @NonNull YaaniTextView tvConversationDetailExpandedLongDate,
      @NonNull YaaniTextView tvConversationDetailExpandedShortDate,
      @NonNull YaaniTextView tvConversationDetailExpandedToCounter,
      @NonNull YaaniTextView tvConversationDetailExpandedToPrefixText,
      @NonNull View vwConversationDetailExpandedAttachmentListDivider,
      @NonNull View vwConversationDetailExpandedDivider) {
    this.rootView = rootView;
  }

  /**
   * Returns the exact view given to bind. Its declared type stays View because the root is never
   * narrowed.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches rootView and its descendants with findViewById for each required id and casts the
   * result to the type expected for it. A view that has the right id but an incompatible class
   * throws ClassCastException at the cast, before its null check runs. Nothing is cached, so each
   * call repeats all 32 lookups and returns a new binding.
   */
  @NonNull
  public static LayoutConversationDetailExpandedBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is assigned before each findViewById, so after a
    // break it still names the view that came back null.
    int id;
    // Labeled block: each failed lookup breaks out of it, which skips the return at its end and
    // falls through to the throw below. Control reaches that return only if all 32 lookups
    // succeeded.
    missingId: {
      // Lookups run in this fixed order, so if several views are absent the error always names the
      // first of them. With the attachment header missing, bind fails here whatever else is
      // missing.
      id = R.id.cl_conversation_detail_expanded_attachment_header;
      ConstraintLayout clConversationDetailExpandedAttachmentHeader = (ConstraintLayout) rootView.findViewById(id);
      if (clConversationDetailExpandedAttachmentHeader == null) {
        break missingId;
      }

      // Each following step repeats the same three moves: set id, look the view up, break on null.
      id = R.id.cl_conversation_detail_expanded_from_to_cc_bcc_frame;
      ConstraintLayout clConversationDetailExpandedFromToCcBccFrame = (ConstraintLayout) rootView.findViewById(id);
      if (clConversationDetailExpandedFromToCcBccFrame == null) {
        break missingId;
      }

      // The avatar frame is cast to RoundedCornerLayout while the from frame below is cast to
      // FrameLayout, so the two ids need different view classes in the layout.
      id = R.id.fl_conversation_detail_expanded_avatar_frame;
      RoundedCornerLayout flConversationDetailExpandedAvatarFrame = (RoundedCornerLayout) rootView.findViewById(id);
      if (flConversationDetailExpandedAvatarFrame == null) {
        break missingId;
      }

      id = R.id.fl_conversation_detail_expanded_from_frame;
      FrameLayout flConversationDetailExpandedFromFrame = (FrameLayout) rootView.findViewById(id);
      if (flConversationDetailExpandedFromFrame == null) {
        break missingId;
      }

      // A ConstraintLayout Group is itself a view in the tree, so it is found by id like any other
      // and its absence fails bind the same way.
      id = R.id.grp_conversation_detail_expanded_bcc_group;
      Group grpConversationDetailExpandedBccGroup = (Group) rootView.findViewById(id);
      if (grpConversationDetailExpandedBccGroup == null) {
        break missingId;
      }

      id = R.id.grp_conversation_detail_expanded_cc_group;
      Group grpConversationDetailExpandedCcGroup = (Group) rootView.findViewById(id);
      if (grpConversationDetailExpandedCcGroup == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_expanded_attachment_header_arrow;
      YaaniImageView imgConversationDetailExpandedAttachmentHeaderArrow = (YaaniImageView) rootView.findViewById(id);
      if (imgConversationDetailExpandedAttachmentHeaderArrow == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_expanded_attachment_icon;
      YaaniImageView imgConversationDetailExpandedAttachmentIcon = (YaaniImageView) rootView.findViewById(id);
      if (imgConversationDetailExpandedAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_expanded_avatar;
      YaaniImageView imgConversationDetailExpandedAvatar = (YaaniImageView) rootView.findViewById(id);
      if (imgConversationDetailExpandedAvatar == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_expanded_expand_arrow;
      YaaniImageView imgConversationDetailExpandedExpandArrow = (YaaniImageView) rootView.findViewById(id);
      if (imgConversationDetailExpandedExpandArrow == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_expanded_flag;
      YaaniImageView imgConversationDetailExpandedFlag = (YaaniImageView) rootView.findViewById(id);
      if (imgConversationDetailExpandedFlag == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_expanded_reply_or_forward;
      YaaniImageView imgConversationDetailExpandedReplyOrForward = (YaaniImageView) rootView.findViewById(id);
      if (imgConversationDetailExpandedReplyOrForward == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_expanded_three_dot;
      YaaniImageView imgConversationDetailExpandedThreeDot = (YaaniImageView) rootView.findViewById(id);
      if (imgConversationDetailExpandedThreeDot == null) {
        break missingId;
      }

      // Casts follow the class hierarchy. A layout of another ViewGroup class carrying this id
      // would fail the LinearLayout cast even though both are ViewGroups.
      id = R.id.ll_conversation_detail_expanded_attachment_frame;
      LinearLayout llConversationDetailExpandedAttachmentFrame = (LinearLayout) rootView.findViewById(id);
      if (llConversationDetailExpandedAttachmentFrame == null) {
        break missingId;
      }

      id = R.id.ll_conversation_detail_expanded_short_date_frame;
      LinearLayout llConversationDetailExpandedShortDateFrame = (LinearLayout) rootView.findViewById(id);
      if (llConversationDetailExpandedShortDateFrame == null) {
        break missingId;
      }

      id = R.id.ll_conversation_detail_expanded_to_content;
      LinearLayout llConversationDetailExpandedToContent = (LinearLayout) rootView.findViewById(id);
      if (llConversationDetailExpandedToContent == null) {
        break missingId;
      }

      // The cast succeeds only if the view with this id is a MessageWebView or a subclass of it; a
      // plain WebView with this id would throw.
      id = R.id.mwv_conversation_detail_expanded_content;
      MessageWebView mwvConversationDetailExpandedContent = (MessageWebView) rootView.findViewById(id);
      if (mwvConversationDetailExpandedContent == null) {
        break missingId;
      }

      // bind attaches no adapter or layout manager. The four RecyclerView lookups only check
      // presence and type, and leave list setup to the caller.
      id = R.id.rv_conversation_detail_expanded_attachment_list;
      RecyclerView rvConversationDetailExpandedAttachmentList = (RecyclerView) rootView.findViewById(id);
      if (rvConversationDetailExpandedAttachmentList == null) {
        break missingId;
      }

      id = R.id.rv_conversation_detail_expanded_bcc_list;
      RecyclerView rvConversationDetailExpandedBccList = (RecyclerView) rootView.findViewById(id);
      if (rvConversationDetailExpandedBccList == null) {
        break missingId;
      }

      id = R.id.rv_conversation_detail_expanded_cc_list;
      RecyclerView rvConversationDetailExpandedCcList = (RecyclerView) rootView.findViewById(id);
      if (rvConversationDetailExpandedCcList == null) {
        break missingId;
      }

      id = R.id.rv_conversation_detail_expanded_to_list;
      RecyclerView rvConversationDetailExpandedToList = (RecyclerView) rootView.findViewById(id);
      if (rvConversationDetailExpandedToList == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_attachment_header_size;
      YaaniTextView tvConversationDetailExpandedAttachmentHeaderSize = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedAttachmentHeaderSize == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_attachment_header_title;
      YaaniTextView tvConversationDetailExpandedAttachmentHeaderTitle = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedAttachmentHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_bcc_prefix_text;
      YaaniTextView tvConversationDetailExpandedBccPrefixText = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedBccPrefixText == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_cc_prefix_text;
      YaaniTextView tvConversationDetailExpandedCcPrefixText = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedCcPrefixText == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_from_full_name;
      YaaniTextView tvConversationDetailExpandedFromFullName = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedFromFullName == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_long_date;
      YaaniTextView tvConversationDetailExpandedLongDate = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedLongDate == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_short_date;
      YaaniTextView tvConversationDetailExpandedShortDate = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedShortDate == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_to_counter;
      YaaniTextView tvConversationDetailExpandedToCounter = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedToCounter == null) {
        break missingId;
      }

      id = R.id.tv_conversation_detail_expanded_to_prefix_text;
      YaaniTextView tvConversationDetailExpandedToPrefixText = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailExpandedToPrefixText == null) {
        break missingId;
      }

      // These two lookups assign to View with no cast, so any view class carrying the id passes;
      // only a missing id fails the check.
      id = R.id.vw_conversation_detail_expanded_attachment_list_divider;
      View vwConversationDetailExpandedAttachmentListDivider = rootView.findViewById(id);
      if (vwConversationDetailExpandedAttachmentListDivider == null) {
        break missingId;
      }

      id = R.id.vw_conversation_detail_expanded_divider;
      View vwConversationDetailExpandedDivider = rootView.findViewById(id);
      if (vwConversationDetailExpandedDivider == null) {
        break missingId;
      }

      // Reached only when no lookup came back null. The arguments follow the constructor's
      // parameter order, with the root first.
      return new LayoutConversationDetailExpandedBinding(rootView,
          clConversationDetailExpandedAttachmentHeader, clConversationDetailExpandedFromToCcBccFrame,
          flConversationDetailExpandedAvatarFrame, flConversationDetailExpandedFromFrame,
          grpConversationDetailExpandedBccGroup, grpConversationDetailExpandedCcGroup,
          imgConversationDetailExpandedAttachmentHeaderArrow, imgConversationDetailExpandedAttachmentIcon,
          imgConversationDetailExpandedAvatar, imgConversationDetailExpandedExpandArrow,
          imgConversationDetailExpandedFlag, imgConversationDetailExpandedReplyOrForward,
          imgConversationDetailExpandedThreeDot, llConversationDetailExpandedAttachmentFrame,
          llConversationDetailExpandedShortDateFrame, llConversationDetailExpandedToContent,
          mwvConversationDetailExpandedContent, rvConversationDetailExpandedAttachmentList,
          rvConversationDetailExpandedBccList, rvConversationDetailExpandedCcList,
          rvConversationDetailExpandedToList, tvConversationDetailExpandedAttachmentHeaderSize,
          tvConversationDetailExpandedAttachmentHeaderTitle, tvConversationDetailExpandedBccPrefixText,
          tvConversationDetailExpandedCcPrefixText, tvConversationDetailExpandedFromFullName,
          tvConversationDetailExpandedLongDate, tvConversationDetailExpandedShortDate,
          tvConversationDetailExpandedToCounter, tvConversationDetailExpandedToPrefixText,
          vwConversationDetailExpandedAttachmentListDivider, vwConversationDetailExpandedDivider);
    }
    // getResourceName maps the numeric id back to its package-qualified name, of the form
    // package:id/tv_conversation_detail_expanded_to_counter when that lookup failed, so the
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding built from an
    // incomplete view tree. The message is the fixed prefix joined to that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
