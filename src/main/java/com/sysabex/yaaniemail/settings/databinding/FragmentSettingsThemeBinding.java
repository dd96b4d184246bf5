/*
 * Inflates the theme settings layout and binds its eleven required children under a
 * ConstraintLayout root. They are three radio buttons, three plain View dividers, three text
 * views, an image and a ConstraintLayout Group. inflate creates the tree and passes it to bind, or
 * bind can be used on an existing tree. bind finds each child in a fixed order and either returns
 * a complete binding or throws for the first child that is absent, naming its resource id.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the theme settings layout.
 * @see FragmentSettingsThemeBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;
  /**
   * Group is a ConstraintLayout helper and still a View. It is found by id like any other child
   * and must be present for bind to succeed.
   */
  @NonNull
  public final Group group;
  @NonNull
  public final YaaniTextView descriptionText;
  /**
   * Typed as plain View, so any view class in the layout under this id satisfies the lookup.
   */
  @NonNull
  public final View firstDivider;
  @NonNull
  public final RadioButton firstRadio;
  @NonNull
  public final YaaniImageView imageView;
  @NonNull
  public final View secondDivider;
  @NonNull
  public final RadioButton secondRadio;
  @NonNull
  public final View thirdDivider;
  @NonNull
  public final YaaniTextView thirdText;
  @NonNull
  public final RadioButton thirdRadio;
  @NonNull
  public final YaaniTextView titleText;
  /**
   * Parameters are positional, in an order unlike the lookup order in bind. Edits here must be
   * matched in the single constructor call there.
   */
  private FragmentSettingsThemeBinding(@NonNull ConstraintLayout root, @NonNull Group group,
      @NonNull YaaniTextView descriptionText, @NonNull View firstDivider,
      @NonNull RadioButton firstRadio, @NonNull YaaniImageView imageView,
      @NonNull View secondDivider, @NonNull RadioButton secondRadio, @NonNull View thirdDivider,
      @NonNull YaaniTextView thirdText, @NonNull RadioButton thirdRadio,
      @NonNull YaaniTextView titleText) {
    this.root = root;
    this.group = group;
    this.descriptionText = descriptionText;
    this.firstDivider = firstDivider;
    this.firstRadio = firstRadio;
    this.imageView = imageView;
    this.secondDivider = secondDivider;
    this.secondRadio = secondRadio;
    this.thirdDivider = thirdDivider;
    this.thirdText = thirdText;
    this.thirdRadio = thirdRadio;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only supplies layout params. Attaching is the
    // separate step below, which requires a non-null parent when attachToParent is true.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_theme, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsThemeBinding bind(@NonNull View root) {
    // Holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves id at the failing lookup, and the return is the only other exit, so the code
    // after this block runs only for a missing view. For example, if the title text, first radio
    // and first divider are found but the second divider is not, id is theme_second_divider and
    // that name goes into the exception.
    missingId: {
      id = DestinationIds.theme_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      id = DestinationIds.theme_first_radio;
      // Each lookup's result is assigned to its declared widget type. A view with this id of an
      // incompatible class fails with ClassCastException rather than the missing-view exception.
      RadioButton firstRadio = ViewBindings.findChildViewById(root, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = DestinationIds.theme_first_divider;
      View firstDivider = ViewBindings.findChildViewById(root, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = DestinationIds.theme_second_divider;
      View secondDivider = ViewBindings.findChildViewById(root, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = DestinationIds.theme_third_divider;
      View thirdDivider = ViewBindings.findChildViewById(root, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = DestinationIds.theme_description_text;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(root, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = DestinationIds.theme_second_radio;
      RadioButton secondRadio = ViewBindings.findChildViewById(root, id);
      if (secondRadio == null) {
        break missingId;
      }

      id = DestinationIds.theme_group;
      Group group = ViewBindings.findChildViewById(root, id);
      if (group == null) {
        break missingId;
      }

      id = DestinationIds.theme_third_radio;
      RadioButton thirdRadio = ViewBindings.findChildViewById(root, id);
      if (thirdRadio == null) {
        break missingId;
      }

      id = DestinationIds.theme_third_text;
      YaaniTextView thirdText = ViewBindings.findChildViewById(root, id);
      if (thirdText == null) {
        break missingId;
      }

      id = DestinationIds.theme_image_view;
      YaaniImageView imageView = ViewBindings.findChildViewById(root, id);
      if (imageView == null) {
        break missingId;
      }

      //noinspection UnnecessaryLocalVariable
      FragmentSettingsThemeBinding result = new FragmentSettingsThemeBinding((ConstraintLayout) root, group,
          descriptionText, firstDivider, firstRadio, imageView, secondDivider, secondRadio,
          thirdDivider, thirdText, thirdRadio, titleText);
      return result;
    } // missingId
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
