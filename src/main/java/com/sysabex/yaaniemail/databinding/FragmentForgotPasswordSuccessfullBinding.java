/*
 * Gives typed access to the views of the fragment_forgot_password_successfull layout: a ScrollView
 * root, a title, a button, a message and an included toolbar. inflate builds the tree and hands
 * its root to bind. bind finds each child in turn, wraps the toolbar in its own nested binding,
 * and throws a NullPointerException that names the first absent id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordSuccessfullBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniButton button;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView messageText;

  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  /**
   * The parameters put titleText before button, which is not the order the fields are declared in;
   * bind passes its arguments in this parameter order.
   */
  private FragmentForgotPasswordSuccessfullBinding(@NonNull ScrollView rootView,
      @NonNull YaaniTextView titleText, @NonNull YaaniButton button,
      @NonNull YaaniTextView messageText, @NonNull YaanitoolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.button = button;
    this.titleText = titleText;
    this.messageText = messageText;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordSuccessfullBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordSuccessfullBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so the value returned is the
    // layout root and not the parent.
    View root = inflater.inflate(LayoutIds.fragment_forgot_password_successfull, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordSuccessfullBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ViewIds.forgot_password_successful_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.forgot_password_successful_button;
      YaaniButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.forgot_password_successful_message;
      YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The toolbar comes from an included layout. It is found here as a plain View under
      // toolbar_include, and building its typed fields is left to YaanitoolbarBinding.bind.
      id = ViewIds.toolbar_include;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      YaanitoolbarBinding binding_toolbarBinding = YaanitoolbarBinding.bind(toolbarBinding);

      // Callers reach the toolbar's children through the nested toolbarBinding rather than through
      // fields of this class.
      return new FragmentForgotPasswordSuccessfullBinding((ScrollView) rootView, titleText, button,
          messageText, binding_toolbarBinding);
    }
    // The message carries the full resource name of whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
