/*
 * Binds the conversation detail fragment layout, whose root is a FrameLayout. bind looks up the
 * flag image, the list RecyclerView, the subject text and the counter text by id, and throws a
 * NullPointerException naming the first one that is absent. The root itself is passed as
 * fragmentDetailRoot, so it needs no lookup.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentConversationDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentConversationDetailBinding(@NonNull FrameLayout rootView,
      @NonNull YaaniImageView conversationDetailFlag, @NonNull RecyclerView conversationDetailList,
      @NonNull YaaniTextView conversationDetailSubject, @NonNull FrameLayout fragmentDetailRoot,
      @NonNull YaaniTextView tvConversationDetailCounter) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conversation_detail_flag;
      YaaniImageView conversationDetailFlag = (YaaniImageView) rootView.findViewById(id);
      if (conversationDetailFlag == null) {
        break missingId;
      }

      id = R.id.conversation_detail_list;
      RecyclerView conversationDetailList = (RecyclerView) rootView.findViewById(id);
      if (conversationDetailList == null) {
        break missingId;
      }

      id = R.id.conversation_detail_subject;
      YaaniTextView conversationDetailSubject = (YaaniTextView) rootView.findViewById(id);
      if (conversationDetailSubject == null) {
        break missingId;
      }

      // fragmentDetailRoot is the root view itself rather than a child, so it cannot be null here
      // and gets no check; the FrameLayout cast throws ClassCastException if the root is some
      // other type.
      FrameLayout fragmentDetailRoot = (FrameLayout) rootView;

      id = R.id.tv_conversation_detail_counter;
      YaaniTextView tvConversationDetailCounter = (YaaniTextView) rootView.findViewById(id);
      if (tvConversationDetailCounter == null) {
        break missingId;
      }

      return new FragmentConversationDetailBinding((FrameLayout) rootView, conversationDetailFlag,
          conversationDetailList, conversationDetailSubject, fragmentDetailRoot,
          tvConversationDetailCounter);
    }
    // id holds the last lookup tried when the block was left, for example
    // R.id.tv_conversation_detail_counter if only the counter is missing, because reusing the root
    // sets no id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
