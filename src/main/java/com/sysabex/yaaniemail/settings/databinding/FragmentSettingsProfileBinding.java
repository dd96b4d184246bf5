/*
 * Inflates the profile settings layout and gathers its nine required child views, plus the
 * ScrollView root, into final fields so callers skip repeated lookups. inflate creates the view
 * tree and delegates to bind, which can also be called on a tree inflated elsewhere. bind checks
 * each view in turn and builds the binding only after all are found. A caller therefore gets
 * either a fully populated instance or an exception naming the first missing view.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.widgets.EolConvertingEditText;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the profile settings layout.
 * @see FragmentSettingsProfileBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;
  /**
   * Fields are assigned once in the constructor, so they keep pointing at the views found at bind
   * time even if the hierarchy is later changed.
   */
  @NonNull
  public final YaaniButton button;
  @NonNull
  public final EolConvertingEditText editText;
  @NonNull
  public final YaaniTextInputLayout firstInputLayout;
  @NonNull
  public final YaaniTextView firstTextView;
  @NonNull
  public final LinearLayout layout;
  @NonNull
  public final LinearLayout secondaryLayout;
  @NonNull
  public final YaaniTextInputLayout secondInputLayout;
  @NonNull
  public final YaaniTextView secondTextView;
  @NonNull
  public final YaaniTextInputLayout thirdInputLayout;
  /**
   * Parameters are positional, and their order differs from the lookup order in bind. Reordering
   * them requires updating the one constructor call in bind.
   */
  private FragmentSettingsProfileBinding(@NonNull ScrollView root, @NonNull YaaniButton button,
      @NonNull EolConvertingEditText editText, @NonNull YaaniTextInputLayout firstInputLayout,
      @NonNull YaaniTextView firstTextView, @NonNull LinearLayout layout,
      @NonNull LinearLayout secondaryLayout, @NonNull YaaniTextInputLayout secondInputLayout,
      @NonNull YaaniTextView secondTextView, @NonNull YaaniTextInputLayout thirdInputLayout) {
    this.root = root;
    this.button = button;
    this.editText = editText;
    this.firstInputLayout = firstInputLayout;
    this.firstTextView = firstTextView;
    this.layout = layout;
    this.secondaryLayout = secondaryLayout;
    this.secondInputLayout = secondInputLayout;
    this.secondTextView = secondTextView;
    this.thirdInputLayout = thirdInputLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attaching under this method's control. A non-null
    // parent only provides layout params here. The view is added only when attachToParent is true,
    // which then needs a non-null parent.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_profile, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsProfileBinding bind(@NonNull View root) {
    // Holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id still set to that lookup, and the only
    // other exit is the return. The code after the block therefore runs only for a missing view.
    // If layout and secondaryLayout are found but the first text view is not, id is
    // profile_first_text when the block exits, and that name appears in the exception.
    missingId: {
      id = DestinationIds.profile_layout;
      LinearLayout layout = ViewBindings.findChildViewById(root, id);
      if (layout == null) {
        break missingId;
      }

      id = DestinationIds.profile_secondary_layout;
      LinearLayout secondaryLayout = ViewBindings.findChildViewById(root, id);
      if (secondaryLayout == null) {
        break missingId;
      }

      id = DestinationIds.profile_first_text;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(root, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = DestinationIds.profile_second_text;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(root, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = DestinationIds.profile_first_input_layout;
      YaaniTextInputLayout firstInputLayout = ViewBindings.findChildViewById(root, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = DestinationIds.profile_button;
      YaaniButton button = ViewBindings.findChildViewById(root, id);
      if (button == null) {
        break missingId;
      }

      id = DestinationIds.profile_second_input_layout;
      YaaniTextInputLayout secondInputLayout = ViewBindings.findChildViewById(root, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = DestinationIds.profile_third_input_layout;
      YaaniTextInputLayout thirdInputLayout = ViewBindings.findChildViewById(root, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      // The edit text is looked up last, so it is named in an error only when all eight earlier
      // views exist.
      id = DestinationIds.profile_edit_text;
      EolConvertingEditText editText = ViewBindings.findChildViewById(root, id);
      if (editText == null) {
        break missingId;
      }

      //noinspection UnnecessaryLocalVariable
      FragmentSettingsProfileBinding result = new FragmentSettingsProfileBinding((ScrollView) root, button,
          editText, firstInputLayout, firstTextView, layout, secondaryLayout, secondInputLayout,
          secondTextView, thirdInputLayout);
      return result;
    } // missingId
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
