/*
 * Gives short names to colour ids so that code can use them without the full resource path. The
 * values are resource or attribute ids, not ARGB colours, so they must be resolved through a
 * Context or View before painting. An id passed where a colour int is expected would be drawn as
 * an unrelated colour.
 */
package com.sysabex.yaaniemail;

/** Color ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ColorRes {
    /**
     * Only static ids live here, so the class is never instantiated.
     */
    private ColorRes() {
    }

    /**
     * Fields are sorted by name in ASCII order, with capitals before the underscore and the
     * underscore before lower case; for example, buttonTextEnabled precedes button_disabled. A new
     * id goes in at its sorted place.
     */
    public static final int addFolderText = com.sysabex.yaaniemail.R.attr.addFolderText; // a theme attribute: its users read it from the theme
    public static final int b = com.sysabex.yaaniemail.R.color.b;
    public static final int busyHeader = com.sysabex.yaaniemail.R.color.busyHeader;
    public static final int busySeparator = com.sysabex.yaaniemail.R.color.busySeparator;
    /**
     * The camel-case button ids and the snake-case button_disabled and button_enabled below point
     * at different resources, so changing one set does not reach the other.
     */
    public static final int buttonDisabled = com.sysabex.yaaniemail.R.color.buttonDisabled;
    public static final int buttonEnabled = com.sysabex.yaaniemail.R.color.buttonEnabled;
    public static final int buttonTextDisabled = com.sysabex.yaaniemail.R.color.buttonTextDisabled;
    public static final int buttonTextEnabled = com.sysabex.yaaniemail.R.color.buttonTextEnabled;
    public static final int button_disabled = com.sysabex.yaaniemail.R.color.button_disabled;
    public static final int button_enabled = com.sysabex.yaaniemail.R.color.button_enabled;
    public static final int c = com.sysabex.yaaniemail.R.color.c;
    public static final int calendarHeaderText = com.sysabex.yaaniemail.R.color.calendarHeaderText;
    public static final int changedTextColor = com.sysabex.yaaniemail.R.color.changedTextColor;
    /**
     * A resource of its own, distinct from sn_color_primary further down.
     */
    public static final int colorPrimary = com.sysabex.yaaniemail.R.color.colorPrimary;
    public static final int colorToolbar = com.sysabex.yaaniemail.R.color.colorToolbar;
    /**
     * The three requirement ids are separate colours, each looked up through its own field.
     */
    public static final int color_requirement_failed = com.sysabex.yaaniemail.R.color.color_requirement_failed;
    public static final int color_requirement_met = com.sysabex.yaaniemail.R.color.color_requirement_met;
    public static final int color_requirement_neutral = com.sysabex.yaaniemail.R.color.color_requirement_neutral;
    public static final int defaultText = com.sysabex.yaaniemail.R.color.defaultText;
    public static final int destructive = com.sysabex.yaaniemail.R.color.destructive;
    public static final int disabledColor = com.sysabex.yaaniemail.R.color.disabledColor;
    /**
     * A plain colour resource, so unlike divider_color it needs no theme lookup; the two ids are
     * not interchangeable.
     */
    public static final int divider = com.sysabex.yaaniemail.R.color.divider;
    public static final int divider_color = com.sysabex.yaaniemail.R.attr.divider_color; // a theme attribute: its users read it from the theme
    public static final int enabledColor = com.sysabex.yaaniemail.R.color.enabledColor;
    public static final int filterEnabledBackground = com.sysabex.yaaniemail.R.color.filterEnabledBackground;
    public static final int filterEnabledContent = com.sysabex.yaaniemail.R.color.filterEnabledContent;
    public static final int filterNeutral = com.sysabex.yaaniemail.R.color.filterNeutral;
    /**
     * highlightColor, highlightFill, highlightStroke and highlightText are four separate
     * resources, so a fill and its stroke can be changed independently.
     */
    public static final int highlightColor = com.sysabex.yaaniemail.R.color.highlightColor;
    public static final int highlightFill = com.sysabex.yaaniemail.R.color.highlightFill;
    public static final int highlightStroke = com.sysabex.yaaniemail.R.color.highlightStroke;
    public static final int highlightText = com.sysabex.yaaniemail.R.color.highlightText;
    /**
     * hint_default, hint_error and hint_valid form one set of three colours; rule_default,
     * rule_invalid and rule_valid further down are a separate set.
     */
    public static final int hint_default = com.sysabex.yaaniemail.R.color.hint_default;
    public static final int hint_error = com.sysabex.yaaniemail.R.color.hint_error;
    public static final int hint_valid = com.sysabex.yaaniemail.R.color.hint_valid;
    public static final int hourDivider = com.sysabex.yaaniemail.R.color.hourDivider;
    public static final int iconColor = com.sysabex.yaaniemail.R.color.iconColor;
    public static final int inactiveColor = com.sysabex.yaaniemail.R.color.inactiveColor;
    public static final int initialsBackgroundColor = com.sysabex.yaaniemail.R.color.initialsBackgroundColor;
    public static final int itemBackground = com.sysabex.yaaniemail.R.color.itemBackground;
    public static final int markBtnColor = com.sysabex.yaaniemail.R.color.markBtnColor;
    public static final int n = com.sysabex.yaaniemail.R.color.n;
    public static final int neutralBackground = com.sysabex.yaaniemail.R.color.neutralBackground;
    public static final int neutralLine = com.sysabex.yaaniemail.R.color.neutralLine;
    /**
     * notificationColor and notification_icon are different resources despite the shared stem.
     */
    public static final int notificationColor = com.sysabex.yaaniemail.R.color.notificationColor;
    public static final int notification_icon = com.sysabex.yaaniemail.R.color.notification_icon;
    public static final int o = com.sysabex.yaaniemail.R.color.o;
    public static final int organizerColor = com.sysabex.yaaniemail.R.color.organizerColor;
    public static final int outOfOfficeLine = com.sysabex.yaaniemail.R.color.outOfOfficeLine;
    public static final int outOfOfficeSeparator = com.sysabex.yaaniemail.R.color.outOfOfficeSeparator;
    public static final int outboxBackground = com.sysabex.yaaniemail.R.color.outboxBackground;
    public static final int outboxText = com.sysabex.yaaniemail.R.color.outboxText;
    /**
     * The third theme attribute in this list, after addFolderText and divider_color; every other
     * id here comes from R.color.
     */
    public static final int person_filter_save_enabled = com.sysabex.yaaniemail.R.attr.person_filter_save_enabled; // a theme attribute: its users read it from the theme
    /**
     * primaryTextColor and primary_red are different resources that only share a prefix.
     */
    public static final int primaryTextColor = com.sysabex.yaaniemail.R.color.primaryTextColor;
    public static final int primary_red = com.sysabex.yaaniemail.R.color.primary_red;
    public static final int removeBtnColor = com.sysabex.yaaniemail.R.color.removeBtnColor;
    public static final int rule_default = com.sysabex.yaaniemail.R.color.rule_default;
    public static final int rule_invalid = com.sysabex.yaaniemail.R.color.rule_invalid;
    public static final int rule_valid = com.sysabex.yaaniemail.R.color.rule_valid;
    public static final int save = com.sysabex.yaaniemail.R.color.save;
    public static final int secondary_red = com.sysabex.yaaniemail.R.color.secondary_red;
    public static final int selectedColor = com.sysabex.yaaniemail.R.color.selectedColor;
    public static final int selectedItemBackground = com.sysabex.yaaniemail.R.color.selectedItemBackground;
    public static final int sn_color_primary = com.sysabex.yaaniemail.R.color.sn_color_primary;
    /**
     * subject_text_empty and subject_text_filled are two separate resources.
     */
    public static final int subject_text_empty = com.sysabex.yaaniemail.R.color.subject_text_empty;
    public static final int subject_text_filled = com.sysabex.yaaniemail.R.color.subject_text_filled;
    public static final int systemFolderTint = com.sysabex.yaaniemail.R.color.systemFolderTint;
    public static final int textColor = com.sysabex.yaaniemail.R.color.textColor;
    /**
     * text_error, text_neutral and text_success are separate from textColor on the line before.
     */
    public static final int text_error = com.sysabex.yaaniemail.R.color.text_error;
    public static final int text_neutral = com.sysabex.yaaniemail.R.color.text_neutral;
    public static final int text_success = com.sysabex.yaaniemail.R.color.text_success;
    public static final int titleText = com.sysabex.yaaniemail.R.color.titleText;
    /**
     * titleTextLocallyRead is its own resource, not derived from titleText.
     */
    public static final int titleTextLocallyRead = com.sysabex.yaaniemail.R.color.titleTextLocallyRead;
    public static final int toggle_icon_checked = com.sysabex.yaaniemail.R.color.toggle_icon_checked;
    public static final int toggle_icon_unchecked = com.sysabex.yaaniemail.R.color.toggle_icon_unchecked;
    /**
     * unselected, unselectedColor and unselectedItem are three different resources, so picking one
     * by a similar name can choose the wrong colour.
     */
    public static final int unselected = com.sysabex.yaaniemail.R.color.unselected;
    public static final int unselectedColor = com.sysabex.yaaniemail.R.color.unselectedColor;
    public static final int unselectedItem = com.sysabex.yaaniemail.R.color.unselectedItem;
    public static final int yellow4 = com.sysabex.yaaniemail.R.color.yellow4;
}
