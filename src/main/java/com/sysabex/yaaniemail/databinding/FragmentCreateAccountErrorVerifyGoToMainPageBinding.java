/*
 * Binds a small ScrollView-rooted layout with one button, two text views and an included toolbar
 * held as a nested binding. inflate creates the view tree and hands it to bind; bind finds the
 * four children in a fixed order and throws for the first one missing. On success, it returns an
 * instance whose fields are all non-null and final.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for `fragment_create_account_error_verify_go_to_main_page`. */
public final class FragmentCreateAccountErrorVerifyGoToMainPageBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so the layout root must be one.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final YaaniButton button;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  @NonNull
  public final YaanitoolbarBinding toolbar;

  /**
   * Private, so every instance comes from bind after all four lookups have succeeded.
   */
  private FragmentCreateAccountErrorVerifyGoToMainPageBinding(@NonNull ScrollView root,
      @NonNull YaaniButton button, @NonNull YaaniTextView firstTextView,
      @NonNull YaaniTextView secondTextView, @NonNull YaanitoolbarBinding toolbar) {
    this.root = root;
    this.button = button;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCreateAccountErrorVerifyGoToMainPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountErrorVerifyGoToMainPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the container, is returned for
    // bind. container must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_create_account_error_verify_go_to_main_page, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountErrorVerifyGoToMainPageBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so that a break leaves it pointing at the missing view for the
    // error message.
    int id;
    missingId: {
      id = ViewIds.errorVerifyButton;
      YaaniButton button = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // firstTextView is found under ViewIds.subtitleText, the same id constant
      // FragmentCreateAccountEnterLastInfoBinding uses for subtitleView. Renaming that id affects
      // both bindings.
      id = ViewIds.subtitleText;
      YaaniTextView firstTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ViewIds.errorVerifySecondText;
      YaaniTextView secondTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ViewIds.errorVerifyToolbar;
      // Found as a plain View and null-checked before being wrapped, so a missing toolbar goes
      // through the same error path as the other views.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      YaanitoolbarBinding toolbar = YaanitoolbarBinding.bind(toolbarView);

      // The ScrollView cast runs only after every lookup has passed, so a wrong root type surfaces
      // here as a ClassCastException.
      return new FragmentCreateAccountErrorVerifyGoToMainPageBinding((ScrollView) rootView, button, firstTextView, secondTextView, toolbar);
    }
    // Only reached by a break. For example, a layout lacking errorVerifyToolbar passes three
    // lookups and reports that toolbar's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
