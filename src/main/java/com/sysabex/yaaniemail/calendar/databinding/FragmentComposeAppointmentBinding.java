/*
 * Binds the appointment compose screen, a layout rooted in a ConstraintLayout, to typed final
 * fields for its header, inputs, switches, row texts, icons, dividers, scroll container, options
 * group and toolbar. Callers get an instance through either inflate overload or directly through
 * bind; inflate only creates the view tree, optionally attaches it, then delegates to bind. bind
 * resolves every id in a fixed order and throws at the first absent view. Only when all are
 * present does it call the private constructor, so a returned binding never holds a null field.
 * The class keeps nothing but these references and registers no listeners or adapters.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.ContactsCompletionView;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

public final class FragmentComposeAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Each field's declared type must be the layout element's class or a supertype of it. bind
   * assigns the untyped lookup result to a variable of this type, so a mismatch throws
   * ClassCastException during bind rather than the missing-view error.
   */
  @NonNull
  public final YaaniTextView headerText;

  /**
   * The binding reads nothing from the input fields, so entered values must be collected by the
   * caller through these references.
   */
  @NonNull
  public final YaaniEditText subjectInput;

  @NonNull
  public final YaaniImageView subjectIcon;

  /**
   * bind only locates this project widget and configures nothing on it, so all of its setup falls
   * to the caller after bind returns.
   */
  @NonNull
  public final ContactsCompletionView attendeesView;

  @NonNull
  public final YaaniImageView attendeesIcon;

  /**
   * No adapter is attached here; suggestions appear only after the caller sets one on this view.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView locationInput;

  @NonNull
  public final YaaniImageView locationIcon;

  /**
   * The binding wires none of the switches to anything, so any effect of toggling them on the
   * date, time, reminder or privacy views must be installed by the caller.
   */
  @NonNull
  public final SwitchCompat allDaySwitch;

  /**
   * Start and end dates and times are shown in separate text views; bind sets no text, so they
   * show what the layout provides until the caller fills them.
   */
  @NonNull
  public final YaaniTextView startDateText;

  @NonNull
  public final YaaniTextView startTimeText;

  /**
   * Dividers are typed as plain View, so the layout may use any view class for them and only View
   * methods are available through these fields.
   */
  @NonNull
  public final View startDivider;

  @NonNull
  public final YaaniImageView startIcon;

  @NonNull
  public final SwitchCompat reminderSwitch;

  @NonNull
  public final YaaniTextView reminderText;

  @NonNull
  public final YaaniImageView reminderIcon;

  @NonNull
  public final View reminderDivider;

  @NonNull
  public final YaaniTextView endDateText;

  @NonNull
  public final View endDivider;

  @NonNull
  public final YaaniTextView endTimeText;

  @NonNull
  public final YaaniTextView repeatText;

  @NonNull
  public final YaaniTextView repeatLabel;

  @NonNull
  public final View repeatDivider;

  @NonNull
  public final YaaniImageView repeatIcon;

  @NonNull
  public final View notesDivider;

  /**
   * Lookups search the whole subtree beneath the root by id, so moving bound views into or out of
   * this scroll container does not change how bind finds them.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final YaaniTextView privacyText;

  @NonNull
  public final View privacyDivider;

  @NonNull
  public final YaaniImageView privacyIcon;

  @NonNull
  public final SwitchCompat privateSwitch;

  @NonNull
  public final YaaniTextView colorText;

  @NonNull
  public final View colorDivider;

  @NonNull
  public final YaaniImageView colorIcon;

  @NonNull
  public final YaaniTextView availabilityText;

  @NonNull
  public final YaaniTextView statusText;

  @NonNull
  public final View statusDivider;

  @NonNull
  public final YaaniImageView statusIcon;

  /**
   * A ConstraintLayout Group draws nothing; setting its visibility applies the same visibility to
   * every view it references, which works because the root here is a ConstraintLayout. Showing or
   * hiding one referenced view directly can be overridden when the group's visibility is next
   * applied.
   */
  @NonNull
  public final Group optionsGroup;

  @NonNull
  public final YaaniTextView organizerText;

  @NonNull
  public final View organizerDivider;

  @NonNull
  public final YaaniImageView organizerIcon;

  @NonNull
  public final YaaniTextView attachmentText;

  @NonNull
  public final YaaniTextView attachmentLabel;

  @NonNull
  public final YaaniTextView alertLabel;

  @NonNull
  public final View alertDivider;

  @NonNull
  public final YaaniTextView alertTimeText;

  @NonNull
  public final YaaniEditText descriptionInput;

  @NonNull
  public final YaaniImageView descriptionIcon;

  @NonNull
  public final View descriptionDivider;

  @NonNull
  public final YaaniImageView locationPinIcon;

  @NonNull
  public final YaaniImageView videoIcon;

  @NonNull
  public final YaaniTextView videoText;

  /**
   * Bound directly as an androidx Toolbar, so menus and navigation are set through the Toolbar
   * API; the binding adds none.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentComposeAppointmentBinding(@NonNull ConstraintLayout root,
      @NonNull YaaniTextView headerText, @NonNull YaaniEditText subjectInput,
      @NonNull YaaniImageView subjectIcon, @NonNull ContactsCompletionView attendeesView,
      @NonNull YaaniImageView attendeesIcon, @NonNull AppCompatAutoCompleteTextView locationInput,
      @NonNull YaaniImageView locationIcon, @NonNull SwitchCompat allDaySwitch,
      @NonNull YaaniTextView startDateText, @NonNull YaaniTextView startTimeText,
      @NonNull View startDivider, @NonNull YaaniImageView startIcon,
      @NonNull SwitchCompat reminderSwitch, @NonNull YaaniTextView reminderText,
      @NonNull YaaniImageView reminderIcon, @NonNull View reminderDivider,
      @NonNull YaaniTextView endDateText, @NonNull View endDivider,
      @NonNull YaaniTextView endTimeText, @NonNull YaaniTextView repeatText,
      @NonNull YaaniTextView repeatLabel, @NonNull View repeatDivider,
      @NonNull YaaniImageView repeatIcon, @NonNull View notesDivider,
      @NonNull NestedScrollView scrollContainer, @NonNull YaaniTextView privacyText,
      @NonNull View privacyDivider, @NonNull YaaniImageView privacyIcon,
      @NonNull SwitchCompat privateSwitch, @NonNull YaaniTextView colorText,
      @NonNull View colorDivider, @NonNull YaaniImageView colorIcon,
      @NonNull YaaniTextView availabilityText, @NonNull YaaniTextView statusText,
      @NonNull View statusDivider, @NonNull YaaniImageView statusIcon, @NonNull Group optionsGroup,
      @NonNull YaaniTextView organizerText, @NonNull View organizerDivider,
      @NonNull YaaniImageView organizerIcon, @NonNull YaaniTextView attachmentText,
      @NonNull YaaniTextView attachmentLabel, @NonNull YaaniTextView alertLabel,
      @NonNull View alertDivider, @NonNull YaaniTextView alertTimeText,
      @NonNull YaaniEditText descriptionInput, @NonNull YaaniImageView descriptionIcon,
      @NonNull View descriptionDivider, @NonNull YaaniImageView locationPinIcon,
      @NonNull YaaniImageView videoIcon, @NonNull YaaniTextView videoText,
      @NonNull Toolbar toolbar) {
    // Plain reference copies: the fields point at the views of the inflated tree itself, so
    // changes made through a field show on screen.
    this.root = root;
    this.headerText = headerText;
    this.subjectInput = subjectInput;
    this.subjectIcon = subjectIcon;
    this.attendeesView = attendeesView;
    this.attendeesIcon = attendeesIcon;
    this.locationInput = locationInput;
    this.locationIcon = locationIcon;
    this.allDaySwitch = allDaySwitch;
    this.startDateText = startDateText;
    this.startTimeText = startTimeText;
    this.startDivider = startDivider;
    this.startIcon = startIcon;
    this.reminderSwitch = reminderSwitch;
    this.reminderText = reminderText;
    this.reminderIcon = reminderIcon;
    this.reminderDivider = reminderDivider;
    this.endDateText = endDateText;
    this.endDivider = endDivider;
    this.endTimeText = endTimeText;
    this.repeatText = repeatText;
    this.repeatLabel = repeatLabel;
    this.repeatDivider = repeatDivider;
    this.repeatIcon = repeatIcon;
    this.notesDivider = notesDivider;
    this.scrollContainer = scrollContainer;
    this.privacyText = privacyText;
    this.privacyDivider = privacyDivider;
    this.privacyIcon = privacyIcon;
    this.privateSwitch = privateSwitch;
    this.colorText = colorText;
    this.colorDivider = colorDivider;
    this.colorIcon = colorIcon;
    this.availabilityText = availabilityText;
    this.statusText = statusText;
    this.statusDivider = statusDivider;
    this.statusIcon = statusIcon;
    this.optionsGroup = optionsGroup;
    this.organizerText = organizerText;
    this.organizerDivider = organizerDivider;
    this.organizerIcon = organizerIcon;
    this.attachmentText = attachmentText;
    this.attachmentLabel = attachmentLabel;
    this.alertLabel = alertLabel;
    this.alertDivider = alertDivider;
    this.alertTimeText = alertTimeText;
    this.descriptionInput = descriptionInput;
    this.descriptionIcon = descriptionIcon;
    this.descriptionDivider = descriptionDivider;
    this.locationPinIcon = locationPinIcon;
    this.videoIcon = videoIcon;
    this.videoText = videoText;
    this.toolbar = toolbar;
  }

  /**
   * Returns the ConstraintLayout type rather than View, so callers get layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentComposeAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes produce no LayoutParams; use the
    // three-argument overload when the view will live in a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams of its type, and the next
    // step does the attaching. With attachToParent true the parent must be non-null, since addView
    // is called on it.
    View root = inflater.inflate(CalendarLayouts.fragmentComposeAppointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is public as well, so a view tree inflated some other way can be bound the same way,
    // provided its root is a ConstraintLayout holding these ids.
    return bind(root);
  }

  /**
   * Takes the root of an already inflated tree. rootView must be the layout's root itself, because
   * the lookups search only beneath it and it is then cast.
   */
  @NonNull
  public static FragmentComposeAppointmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookup order only decides which id is reported when several views are absent: the
      // earliest in this sequence wins. When two descendants share an id, the first one found by
      // the search is the one bound.
      id = CalendarIds.headerText;
      YaaniTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = CalendarIds.subjectInput;
      YaaniEditText subjectInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectInput == null) {
        break missingId;
      }

      id = CalendarIds.subjectIcon;
      YaaniImageView subjectIcon = ViewBindings.findChildViewById(rootView, id);
      if (subjectIcon == null) {
        break missingId;
      }

      id = CalendarIds.attendeesView;
      ContactsCompletionView attendeesView = ViewBindings.findChildViewById(rootView, id);
      if (attendeesView == null) {
        break missingId;
      }

      id = CalendarIds.attendeesIcon;
      YaaniImageView attendeesIcon = ViewBindings.findChildViewById(rootView, id);
      if (attendeesIcon == null) {
        break missingId;
      }

      id = CalendarIds.locationInput;
      AppCompatAutoCompleteTextView locationInput = ViewBindings.findChildViewById(rootView, id);
      if (locationInput == null) {
        break missingId;
      }

      id = CalendarIds.locationIcon;
      YaaniImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = CalendarIds.allDaySwitch;
      SwitchCompat allDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (allDaySwitch == null) {
        break missingId;
      }

      id = CalendarIds.startDateText;
      YaaniTextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = CalendarIds.startTimeText;
      YaaniTextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      // A plain View target accepts any element, so this step, like the other divider lookups,
      // fails only when the id is absent.
      id = CalendarIds.startDivider;
      View startDivider = ViewBindings.findChildViewById(rootView, id);
      if (startDivider == null) {
        break missingId;
      }

      id = CalendarIds.startIcon;
      YaaniImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = CalendarIds.reminderSwitch;
      SwitchCompat reminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reminderSwitch == null) {
        break missingId;
      }

      id = CalendarIds.reminderText;
      YaaniTextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      id = CalendarIds.reminderIcon;
      YaaniImageView reminderIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderIcon == null) {
        break missingId;
      }

      id = CalendarIds.reminderDivider;
      View reminderDivider = ViewBindings.findChildViewById(rootView, id);
      if (reminderDivider == null) {
        break missingId;
      }

      id = CalendarIds.endDateText;
      YaaniTextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = CalendarIds.endDivider;
      View endDivider = ViewBindings.findChildViewById(rootView, id);
      if (endDivider == null) {
        break missingId;
      }

      id = CalendarIds.endTimeText;
      YaaniTextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = CalendarIds.repeatText;
      YaaniTextView repeatText = ViewBindings.findChildViewById(rootView, id);
      if (repeatText == null) {
        break missingId;
      }

      id = CalendarIds.repeatLabel;
      YaaniTextView repeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatLabel == null) {
        break missingId;
      }

      id = CalendarIds.repeatDivider;
      View repeatDivider = ViewBindings.findChildViewById(rootView, id);
      if (repeatDivider == null) {
        break missingId;
      }

      id = CalendarIds.repeatIcon;
      YaaniImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = CalendarIds.notesDivider;
      View notesDivider = ViewBindings.findChildViewById(rootView, id);
      if (notesDivider == null) {
        break missingId;
      }

      id = CalendarIds.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = CalendarIds.privacyText;
      YaaniTextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = CalendarIds.privacyDivider;
      View privacyDivider = ViewBindings.findChildViewById(rootView, id);
      if (privacyDivider == null) {
        break missingId;
      }

      id = CalendarIds.privacyIcon;
      YaaniImageView privacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyIcon == null) {
        break missingId;
      }

      id = CalendarIds.privateSwitch;
      SwitchCompat privateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (privateSwitch == null) {
        break missingId;
      }

      id = CalendarIds.colorText;
      YaaniTextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = CalendarIds.colorDivider;
      View colorDivider = ViewBindings.findChildViewById(rootView, id);
      if (colorDivider == null) {
        break missingId;
      }

      id = CalendarIds.colorIcon;
      YaaniImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      id = CalendarIds.availabilityText;
      YaaniTextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = CalendarIds.statusText;
      YaaniTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = CalendarIds.statusDivider;
      View statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = CalendarIds.statusIcon;
      YaaniImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The Group is looked up like any other view even though it is a layout helper, so a layout
      // that drops the group fails here.
      id = CalendarIds.optionsGroup;
      Group optionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionsGroup == null) {
        break missingId;
      }

      id = CalendarIds.organizerText;
      YaaniTextView organizerText = ViewBindings.findChildViewById(rootView, id);
      if (organizerText == null) {
        break missingId;
      }

      id = CalendarIds.organizerDivider;
      View organizerDivider = ViewBindings.findChildViewById(rootView, id);
      if (organizerDivider == null) {
        break missingId;
      }

      id = CalendarIds.organizerIcon;
      YaaniImageView organizerIcon = ViewBindings.findChildViewById(rootView, id);
      if (organizerIcon == null) {
        break missingId;
      }

      id = CalendarIds.attachmentText;
      YaaniTextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      id = CalendarIds.attachmentLabel;
      YaaniTextView attachmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLabel == null) {
        break missingId;
      }

      id = CalendarIds.alertLabel;
      YaaniTextView alertLabel = ViewBindings.findChildViewById(rootView, id);
      if (alertLabel == null) {
        break missingId;
      }

      id = CalendarIds.alertDivider;
      View alertDivider = ViewBindings.findChildViewById(rootView, id);
      if (alertDivider == null) {
        break missingId;
      }

      id = CalendarIds.alertTimeText;
      YaaniTextView alertTimeText = ViewBindings.findChildViewById(rootView, id);
      if (alertTimeText == null) {
        break missingId;
      }

      id = CalendarIds.descriptionInput;
      YaaniEditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = CalendarIds.descriptionIcon;
      YaaniImageView descriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIcon == null) {
        break missingId;
      }

      id = CalendarIds.descriptionDivider;
      View descriptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDivider == null) {
        break missingId;
      }

      id = CalendarIds.locationPinIcon;
      YaaniImageView locationPinIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationPinIcon == null) {
        break missingId;
      }

      id = CalendarIds.videoIcon;
      YaaniImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      id = CalendarIds.videoText;
      YaaniTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // This is the last lookup, and construction starts only after it, so no partly filled
      // binding is ever created or returned.
      id = CalendarIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root class throws
      // ClassCastException here even though every child was found.
      return new FragmentComposeAppointmentBinding((ConstraintLayout) rootView, headerText,
          subjectInput, subjectIcon, attendeesView, attendeesIcon, locationInput, locationIcon,
          allDaySwitch, startDateText, startTimeText, startDivider, startIcon, reminderSwitch,
          reminderText, reminderIcon, reminderDivider, endDateText, endDivider, endTimeText,
          repeatText, repeatLabel, repeatDivider, repeatIcon, notesDivider, scrollContainer,
          privacyText, privacyDivider, privacyIcon, privateSwitch, colorText, colorDivider,
          colorIcon, availabilityText, statusText, statusDivider, statusIcon, optionsGroup,
          organizerText, organizerDivider, organizerIcon, attachmentText, attachmentLabel,
          alertLabel, alertDivider, alertTimeText, descriptionInput, descriptionIcon,
          descriptionDivider, locationPinIcon, videoIcon, videoText, toolbar);
    }
    // Reached only by a break, so id still holds the id of the view that was not found.
    // getResourceName turns it into a package:type/name string for the message, and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
