/*
 * Binds the item_collapse_toolbar_calendar layout, whose root is itself a
 * NoScrollCollapsingAppBarLayout, to 31 public final fields: text and icon views, three constraint
 * barriers, a radio group, four radio buttons, a header ConstraintLayout and a Toolbar. inflate
 * creates the view tree and hands it to bind, which casts the root first and then resolves the
 * other 30 views one id at a time in a fixed order. The first lookup that returns null stops the
 * sequence, and bind throws with that view's resource name, so a binding only exists when every
 * view is present. The root is stored twice, as the private root returned by getRoot and as the
 * public appBar field.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.NoScrollCollapsingAppBarLayout;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemCollapseToolbarCalendarBinding implements ViewBinding {
  @NonNull
  private final NoScrollCollapsingAppBarLayout root;

  /**
   * Holds the same object as root, because bind passes the cast rootView for both. It exposes the
   * root under a public field of its concrete type.
   */
  @NonNull
  public final NoScrollCollapsingAppBarLayout appBar;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView subtitleText;

  /**
   * ConstraintLayout barriers draw nothing and only position their sibling views; they are still
   * required, and a layout without them fails in bind.
   */
  @NonNull
  public final Barrier startBarrier;

  @NonNull
  public final Barrier middleBarrier;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final YaaniImageView calendarIndicatorIcon;

  @NonNull
  public final YaaniImageView expandIcon;

  /**
   * The group and the four radio buttons are separate fields. Nothing in this class ties the
   * buttons to the group or reads the checked state; it only hands out the views.
   */
  @NonNull
  public final RadioGroup calendarViewModeGroup;

  @NonNull
  public final RadioButton dayRadio;

  @NonNull
  public final YaaniTextView dayText;

  @NonNull
  public final YaaniTextView dayTitleText;

  @NonNull
  public final YaaniImageView dayIcon;

  @NonNull
  public final YaaniTextView detailText;

  @NonNull
  public final YaaniTextView detailTitleText;

  @NonNull
  public final YaaniTextView detailSubtitleText;

  @NonNull
  public final YaaniTextView monthText;

  @NonNull
  public final YaaniTextView monthTitleText;

  @NonNull
  public final RadioButton weekRadio;

  /**
   * A nested ConstraintLayout inside the root; it is found by id like the leaf views, not cast
   * from the root.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final YaaniTextView weekText;

  @NonNull
  public final YaaniTextView weekTitleText;

  @NonNull
  public final RadioButton monthRadio;

  @NonNull
  public final YaaniTextView agendaText;

  @NonNull
  public final YaaniImageView agendaIcon;

  @NonNull
  public final YaaniTextView footerText;

  @NonNull
  public final RadioButton yearRadio;

  /**
   * The androidx Toolbar, found by id like the other views. If a view with this id has a different
   * class, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final YaaniImageView searchIcon;

  @NonNull
  public final YaaniImageView menuIcon;

  @NonNull
  public final YaaniTextView actionText;

  /**
   * Takes 32 views and relies on the exact order in which bind passes them. Many neighbouring
   * parameters share the type YaaniTextView or YaaniImageView, so swapped arguments would still
   * compile and store the wrong view in a field.
   */
  private ItemCollapseToolbarCalendarBinding(@NonNull NoScrollCollapsingAppBarLayout root,
      @NonNull NoScrollCollapsingAppBarLayout appBar, @NonNull YaaniTextView titleText,
      @NonNull YaaniTextView subtitleText, @NonNull Barrier startBarrier,
      @NonNull Barrier middleBarrier, @NonNull Barrier endBarrier,
      @NonNull YaaniImageView calendarIndicatorIcon, @NonNull YaaniImageView expandIcon,
      @NonNull RadioGroup calendarViewModeGroup, @NonNull RadioButton dayRadio,
      @NonNull YaaniTextView dayText, @NonNull YaaniTextView dayTitleText,
      @NonNull YaaniImageView dayIcon, @NonNull YaaniTextView detailText,
      @NonNull YaaniTextView detailTitleText, @NonNull YaaniTextView detailSubtitleText,
      @NonNull YaaniTextView monthText, @NonNull YaaniTextView monthTitleText,
      @NonNull RadioButton weekRadio, @NonNull ConstraintLayout headerLayout,
      @NonNull YaaniTextView weekText, @NonNull YaaniTextView weekTitleText,
      @NonNull RadioButton monthRadio, @NonNull YaaniTextView agendaText,
      @NonNull YaaniImageView agendaIcon, @NonNull YaaniTextView footerText,
      @NonNull RadioButton yearRadio, @NonNull Toolbar toolbar,
      @NonNull YaaniImageView searchIcon, @NonNull YaaniImageView menuIcon,
      @NonNull YaaniTextView actionText) {
    // In every binding that bind creates, root and appBar get the same reference.
    this.root = root;
    this.appBar = appBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.startBarrier = startBarrier;
    this.middleBarrier = middleBarrier;
    this.endBarrier = endBarrier;
    this.calendarIndicatorIcon = calendarIndicatorIcon;
    this.expandIcon = expandIcon;
    this.calendarViewModeGroup = calendarViewModeGroup;
    this.dayRadio = dayRadio;
    this.dayText = dayText;
    this.dayTitleText = dayTitleText;
    this.dayIcon = dayIcon;
    this.detailText = detailText;
    this.detailTitleText = detailTitleText;
    this.detailSubtitleText = detailSubtitleText;
    this.monthText = monthText;
    this.monthTitleText = monthTitleText;
    this.weekRadio = weekRadio;
    this.headerLayout = headerLayout;
    this.weekText = weekText;
    this.weekTitleText = weekTitleText;
    this.monthRadio = monthRadio;
    this.agendaText = agendaText;
    this.agendaIcon = agendaIcon;
    this.footerText = footerText;
    this.yearRadio = yearRadio;
    this.toolbar = toolbar;
    this.searchIcon = searchIcon;
    this.menuIcon = menuIcon;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public NoScrollCollapsingAppBarLayout getRoot() {
    // Returns the app bar layout itself, which is the top of the inflated tree, not a wrapper
    // around it.
    return root;
  }

  @NonNull
  public static ItemCollapseToolbarCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout params, and attachToParent must stay
    // false because there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollapseToolbarCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent. Passing
    // parent still lets the inflater build matching layout params, and the explicit addView then
    // attaches the root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_collapse_toolbar_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollapseToolbarCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast, not looked up, because it is the app bar itself. This runs before any id
      // lookup, so a root of another type fails with ClassCastException instead of the
      // missing-view exception.
      NoScrollCollapsingAppBarLayout appBar = (NoScrollCollapsingAppBarLayout) rootView;
      // id is reassigned before each lookup, so after a break it holds the id that failed. Because
      // the order is fixed, when several views are missing the message names the earliest one: if
      // both titleText and actionText are absent, it reports calendar_title_text.
      id = ViewIds.calendar_title_text;
      // The generic result type comes from the variable, so the cast happens at this assignment. A
      // child with the right id but the wrong class throws ClassCastException here, not the
      // missing-view exception.
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.calendar_subtitle_text;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Barriers are resolved the same way as visible views and count as missing just the same
      // when they are absent.
      id = ViewIds.calendar_start_barrier;
      Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }

      id = ViewIds.calendar_middle_barrier;
      Barrier middleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (middleBarrier == null) {
        break missingId;
      }

      id = ViewIds.calendar_end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = ViewIds.calendar_indicator_icon;
      YaaniImageView calendarIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIndicatorIcon == null) {
        break missingId;
      }

      id = ViewIds.calendar_expand_icon;
      YaaniImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      // The group is looked up as a separate id before the radio buttons. Finding the group does
      // not mean its buttons are present, so each button gets its own check below.
      id = ViewIds.calendar_view_mode_group;
      RadioGroup calendarViewModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (calendarViewModeGroup == null) {
        break missingId;
      }

      id = ViewIds.calendar_day_radio;
      RadioButton dayRadio = ViewBindings.findChildViewById(rootView, id);
      if (dayRadio == null) {
        break missingId;
      }

      id = ViewIds.calendar_day_text;
      YaaniTextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = ViewIds.calendar_day_title_text;
      YaaniTextView dayTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dayTitleText == null) {
        break missingId;
      }

      id = ViewIds.calendar_day_icon;
      YaaniImageView dayIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayIcon == null) {
        break missingId;
      }

      id = ViewIds.calendar_detail_text;
      YaaniTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.calendar_detail_title_text;
      YaaniTextView detailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleText == null) {
        break missingId;
      }

      id = ViewIds.calendar_detail_subtitle_text;
      YaaniTextView detailSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (detailSubtitleText == null) {
        break missingId;
      }

      id = ViewIds.calendar_month_text;
      YaaniTextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = ViewIds.calendar_month_title_text;
      YaaniTextView monthTitleText = ViewBindings.findChildViewById(rootView, id);
      if (monthTitleText == null) {
        break missingId;
      }

      id = ViewIds.calendar_week_radio;
      RadioButton weekRadio = ViewBindings.findChildViewById(rootView, id);
      if (weekRadio == null) {
        break missingId;
      }

      // The header layout's lookup falls between the week radio and the week text views, and the
      // constructor keeps the same relative order.
      id = ViewIds.calendar_header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.calendar_week_text;
      YaaniTextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      id = ViewIds.calendar_week_title_text;
      YaaniTextView weekTitleText = ViewBindings.findChildViewById(rootView, id);
      if (weekTitleText == null) {
        break missingId;
      }

      id = ViewIds.calendar_month_radio;
      RadioButton monthRadio = ViewBindings.findChildViewById(rootView, id);
      if (monthRadio == null) {
        break missingId;
      }

      id = ViewIds.calendar_agenda_text;
      YaaniTextView agendaText = ViewBindings.findChildViewById(rootView, id);
      if (agendaText == null) {
        break missingId;
      }

      id = ViewIds.calendar_agenda_icon;
      YaaniImageView agendaIcon = ViewBindings.findChildViewById(rootView, id);
      if (agendaIcon == null) {
        break missingId;
      }

      id = ViewIds.calendar_footer_text;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.calendar_year_radio;
      RadioButton yearRadio = ViewBindings.findChildViewById(rootView, id);
      if (yearRadio == null) {
        break missingId;
      }

      id = ViewIds.calendar_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.calendar_search_icon;
      YaaniImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ViewIds.calendar_menu_icon;
      YaaniImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIds.calendar_action_text;
      YaaniTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // appBar is passed twice, filling both root and the public appBar field. The other 30
      // arguments follow the same order as the lookups above, which also matches the constructor's
      // parameters, so when adding a view, insert it at the same position in all three places.
      return new ItemCollapseToolbarCalendarBinding(appBar, appBar, titleText, subtitleText,
          startBarrier, middleBarrier, endBarrier, calendarIndicatorIcon, expandIcon,
          calendarViewModeGroup, dayRadio, dayText, dayTitleText, dayIcon, detailText,
          detailTitleText, detailSubtitleText, monthText, monthTitleText, weekRadio, headerLayout,
          weekText, weekTitleText, monthRadio, agendaText, agendaIcon, footerText, yearRadio,
          toolbar, searchIcon, menuIcon, actionText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers of bind or inflate never get a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
