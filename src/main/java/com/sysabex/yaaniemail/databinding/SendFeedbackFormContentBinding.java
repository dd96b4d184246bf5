/*
 * Binds the send feedback form content to typed fields: a NestedScrollView root containing a text
 * input layout, an edit text and a label. inflate builds the tree, attaches it to the parent only
 * on request, and hands the root to bind. bind resolves the three children in order. It either
 * returns the holder or throws naming the first id that is absent.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SendFeedbackFormContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final YaaniTextInputLayout inputLayout;

  @NonNull
  public final YaaniEditText editText;

  @NonNull
  public final YaaniTextView label;

  private SendFeedbackFormContentBinding(@NonNull NestedScrollView rootView,
      @NonNull YaaniTextInputLayout inputLayout, @NonNull YaaniEditText editText,
      @NonNull YaaniTextView label) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.editText = editText;
    this.label = label;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SendFeedbackFormContentBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the root gets no layout params from one. The caller must
    // supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendFeedbackFormContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the scroll view root itself, which bind then
    // searches and casts.
    View root = inflater.inflate(LayoutIds.send_feedback_form_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendFeedbackFormContentBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.feedback_input_layout;
      // The input layout is looked up before the edit text, so if both are absent only
      // feedback_input_layout is reported. Restoring it may then expose the next missing view.
      YaaniTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.feedback_edit_text;
      YaaniEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ViewIds.feedback_label;
      YaaniTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The NestedScrollView cast is done last, and it throws ClassCastException if the layout's
      // root has another type.
      return new SendFeedbackFormContentBinding((NestedScrollView) rootView, inputLayout, editText,
          label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
