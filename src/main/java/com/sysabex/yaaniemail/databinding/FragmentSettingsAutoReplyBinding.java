/*
 * Wraps the auto-reply settings layout in one object whose final fields hold each required child
 * view, so callers reach them without repeated lookups. Either inflate overload inflates the
 * layout and hands the result to bind. bind looks up every child by id under the root and fails
 * with a NullPointerException naming the first id it cannot find. Only a complete set reaches the
 * private constructor, after which the instance never changes and getRoot returns the LinearLayout
 * root.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets generic code take the root through getRoot without knowing this
 * concrete layout type.
 */
public final class FragmentSettingsAutoReplyBinding implements ViewBinding {
  /**
   * Found by auto_reply_container as a descendant of the root. Like every public field here, it is
   * set once in the constructor and is non-null whenever bind returns normally.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Held privately and exposed only through getRoot. It is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final YaaniButton saveButton;

  @NonNull
  public final YaaniTextView saveLabelText;

  /**
   * messageInput and messageLayout are both YaaniTextInputLayout, found under
   * auto_reply_message_input and auto_reply_message_layout. Because they share a type, swapping
   * them in a constructor call compiles but binds the wrong widget.
   */
  @NonNull
  public final YaaniTextInputLayout messageInput;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final YaaniTextView descriptionText;

  @NonNull
  public final YaaniTextView startDateText;

  @NonNull
  public final YaaniTextView endDateText;

  @NonNull
  public final LinearLayout startDateLayout;

  @NonNull
  public final LinearLayout endDateLayout;

  @NonNull
  public final SwitchMaterial enableSwitch;

  @NonNull
  public final MaterialCheckBox sendOnceCheckBox;

  @NonNull
  public final YaaniTextView captionText;

  @NonNull
  public final YaaniTextView hintText;

  @NonNull
  public final YaaniTextView summaryText;

  @NonNull
  public final YaaniTextView footerText;

  @NonNull
  public final LinearLayout scheduleLayout;

  /**
   * Shares its type with enableSwitch and is bound from auto_reply_schedule_switch, so the two
   * switches differ only by the id they were found under.
   */
  @NonNull
  public final SwitchMaterial scheduleSwitch;

  @NonNull
  public final LinearLayout repeatLayout;

  @NonNull
  public final MaterialCheckBox repeatCheckBox;

  @NonNull
  public final LinearLayout contactsLayout;

  @NonNull
  public final MaterialRadioButton contactsRadioButton;

  @NonNull
  public final View contactsDivider;

  @NonNull
  public final LinearLayout allUsersLayout;

  /**
   * contactsRadioButton and allUsersRadioButton are separate fields. Nothing in this class groups
   * them or keeps their checked states exclusive.
   */
  @NonNull
  public final MaterialRadioButton allUsersRadioButton;

  @NonNull
  public final YaaniTextInputLayout messageLayout;

  @NonNull
  public final View divider;

  /**
   * Private, so the only way to get an instance is through bind, which ensures every argument was
   * found. The parameter order differs from the field order. Besides the root there are nine
   * YaaniTextView and six LinearLayout parameters, so the call in bind must keep exactly this
   * order; a swap among same-typed arguments still compiles.
   */
  private FragmentSettingsAutoReplyBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View divider, @NonNull YaaniButton saveButton,
      @NonNull YaaniTextView saveLabelText, @NonNull YaaniTextInputLayout messageInput,
      @NonNull YaaniTextView titleText, @NonNull NestedScrollView scrollView,
      @NonNull YaaniTextView descriptionText, @NonNull YaaniTextView startDateText,
      @NonNull YaaniTextView endDateText, @NonNull LinearLayout startDateLayout,
      @NonNull LinearLayout endDateLayout, @NonNull SwitchMaterial enableSwitch,
      @NonNull MaterialCheckBox sendOnceCheckBox, @NonNull YaaniTextView captionText,
      @NonNull YaaniTextView hintText, @NonNull YaaniTextView summaryText,
      @NonNull YaaniTextView footerText, @NonNull LinearLayout scheduleLayout,
      @NonNull SwitchMaterial scheduleSwitch, @NonNull LinearLayout repeatLayout,
      @NonNull MaterialCheckBox repeatCheckBox, @NonNull LinearLayout contactsLayout,
      @NonNull MaterialRadioButton contactsRadioButton, @NonNull View contactsDivider,
      @NonNull LinearLayout allUsersLayout, @NonNull MaterialRadioButton allUsersRadioButton,
      @NonNull YaaniTextInputLayout messageLayout) {
    this.rootLayout = rootView;
    this.container = container;
    this.divider = divider;
    this.saveButton = saveButton;
    this.saveLabelText = saveLabelText;
    this.messageInput = messageInput;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
    this.startDateText = startDateText;
    this.endDateText = endDateText;
    this.startDateLayout = startDateLayout;
    this.endDateLayout = endDateLayout;
    this.enableSwitch = enableSwitch;
    this.sendOnceCheckBox = sendOnceCheckBox;
    this.captionText = captionText;
    this.hintText = hintText;
    this.summaryText = summaryText;
    this.footerText = footerText;
    this.scheduleLayout = scheduleLayout;
    this.scheduleSwitch = scheduleSwitch;
    this.repeatLayout = repeatLayout;
    this.repeatCheckBox = repeatCheckBox;
    this.contactsLayout = contactsLayout;
    this.contactsRadioButton = contactsRadioButton;
    this.contactsDivider = contactsDivider;
    this.allUsersLayout = allUsersLayout;
    this.allUsersRadioButton = allUsersRadioButton;
    this.messageLayout = messageLayout;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers needing the layout type get
   * it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsAutoReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAutoReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root, but always with
    // attachToRoot false. That way inflate returns the layout's own root rather than parent, and
    // attaching is done separately below.
    View root = inflater.inflate(LayoutIds.fragment_settings_auto_reply, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent with true reaches
    // addView on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before bind runs, so if a child is missing, the root is already inside
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Takes any view whose tree holds all twenty-eight ids. The root itself must be a LinearLayout,
   * or the final cast throws ClassCastException, but that cast is reached only after every lookup
   * succeeds.
   */
  @NonNull
  public static FragmentSettingsAutoReplyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets each failed lookup leave with a single break. Because id is
    // reassigned just before each lookup, it still holds the id that failed when control falls out
    // of the block.
    missingId: {
      // Lookup order, not field order, decides which id is reported when several are missing. With
      // both auto_reply_container and auto_reply_save_button absent, the message names the
      // container because it is checked first.
      id = ViewIds.auto_reply_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_message_input;
      // The local's declared type is the type the found view is cast to. A view of another class
      // under this id throws ClassCastException here instead of being reported as missing.
      YaaniTextInputLayout messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_description_text;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_start_date_text;
      YaaniTextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_end_date_text;
      YaaniTextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_start_date_layout;
      LinearLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateLayout == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_end_date_layout;
      LinearLayout endDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (endDateLayout == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_enable_switch;
      SwitchMaterial enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_send_once_check_box;
      MaterialCheckBox sendOnceCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sendOnceCheckBox == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_caption_text;
      YaaniTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_hint_text;
      YaaniTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_summary_text;
      YaaniTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_footer_text;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_schedule_layout;
      LinearLayout scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_schedule_switch;
      SwitchMaterial scheduleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSwitch == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_repeat_layout;
      LinearLayout repeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatLayout == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_repeat_check_box;
      MaterialCheckBox repeatCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (repeatCheckBox == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_contacts_layout;
      LinearLayout contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_contacts_radio_button;
      MaterialRadioButton contactsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (contactsRadioButton == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_contacts_divider;
      View contactsDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactsDivider == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_all_users_layout;
      LinearLayout allUsersLayout = ViewBindings.findChildViewById(rootView, id);
      if (allUsersLayout == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_all_users_radio_button;
      MaterialRadioButton allUsersRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (allUsersRadioButton == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_message_layout;
      YaaniTextInputLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_save_label_text;
      YaaniTextView saveLabelText = ViewBindings.findChildViewById(rootView, id);
      if (saveLabelText == null) {
        break missingId;
      }

      id = ViewIds.auto_reply_save_button;
      YaaniButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null. The arguments follow
      // constructor order, not lookup order.
      return new FragmentSettingsAutoReplyBinding((LinearLayout) rootView, container, divider,
          saveButton, saveLabelText, messageInput, titleText, scrollView, descriptionText,
          startDateText, endDateText, startDateLayout, endDateLayout, enableSwitch,
          sendOnceCheckBox, captionText, hintText, summaryText, footerText, scheduleLayout,
          scheduleSwitch, repeatLayout, repeatCheckBox, contactsLayout, contactsRadioButton,
          contactsDivider, allUsersLayout, allUsersRadioButton, messageLayout);
    }
    // getResourceName yields the package:type/entry form. For example, with the divider absent,
    // the message is the fixed prefix followed by the full resource name of auto_reply_divider's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException rather than an argument or state exception, so
    // callers handling bind failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
