/*
 * Collects forty-two layout ids as public static int constants, each set from the matching field
 * of the generated R.layout. Six layouts appear under two names each, one camelCase and one
 * snake_case, so the class names thirty-six distinct layouts and both fields of a pair hold the
 * same value. Names in uppercase, camelCase and snake_case are kept as they stand; the value
 * behind each comes only from the R field on its right.
 */
package res;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class CalendarLayouts {
    /**
     * Private, so no code outside the class creates an instance; the fields are read statically.
     */
    private CalendarLayouts() {
    }

    /**
     * The uppercase fields such as APPOINTMENT_DETAIL and CALENDAR point to layouts whose resource
     * names are the lowercase form of the field name.
     */
    public static final int APPOINTMENT_DETAIL = com.sysabex.yaaniemail.R.layout.appointment_detail;
    public static final int APPOINTMENT_GUESTS = com.sysabex.yaaniemail.R.layout.appointment_guests;
    /**
     * APPOINTMENT_REMINDER_DIALOG and fragment_appointment_reminder_dialog further down are two
     * different layouts, as are APPOINTMENT_SHOW_AS_DIALOG and
     * fragment_appointment_show_as_dialog.
     */
    public static final int APPOINTMENT_REMINDER_DIALOG = com.sysabex.yaaniemail.R.layout.appointment_reminder_dialog;
    public static final int APPOINTMENT_SHOW_AS_DIALOG = com.sysabex.yaaniemail.R.layout.appointment_show_as_dialog;
    public static final int CALENDAR = com.sysabex.yaaniemail.R.layout.calendar;
    public static final int CALENDAR_DRAWER_MENU = com.sysabex.yaaniemail.R.layout.calendar_drawer_menu;
    public static final int activity_calendar_widget_configuration = com.sysabex.yaaniemail.R.layout.activity_calendar_widget_configuration;
    /**
     * answerCalendarAlertDialog and the next field read the same R field, so they are equal and
     * either inflates the same layout.
     */
    public static final int answerCalendarAlertDialog = com.sysabex.yaaniemail.R.layout.answer_calendar_alert_dialog;
    public static final int answer_calendar_alert_dialog = com.sysabex.yaaniemail.R.layout.answer_calendar_alert_dialog;
    /**
     * The three camelCase bottomSheet fields and the three snake_case ones just after them read
     * the same three R fields in the same order, so they are pairwise equal.
     */
    public static final int bottomSheetAppointmentDetailActions = com.sysabex.yaaniemail.R.layout.bottom_sheet_appointment_detail_actions;
    public static final int bottomSheetAppointmentDetailEditEvent = com.sysabex.yaaniemail.R.layout.bottom_sheet_appointment_detail_edit_event;
    public static final int bottomSheetAppointmentDetailRecurEvent = com.sysabex.yaaniemail.R.layout.bottom_sheet_appointment_detail_recur_event;
    public static final int bottom_sheet_appointment_detail_actions = com.sysabex.yaaniemail.R.layout.bottom_sheet_appointment_detail_actions;
    public static final int bottom_sheet_appointment_detail_edit_event = com.sysabex.yaaniemail.R.layout.bottom_sheet_appointment_detail_edit_event;
    public static final int bottom_sheet_appointment_detail_recur_event = com.sysabex.yaaniemail.R.layout.bottom_sheet_appointment_detail_recur_event;
    /**
     * calendarWidget, calendarWidgetReconfigure and calendar_app_widget below come from three
     * different resource names and so are three different layouts.
     */
    public static final int calendarToolbar = com.sysabex.yaaniemail.R.layout.calendar_toolbar;
    public static final int calendarWidget = com.sysabex.yaaniemail.R.layout.calendar_widget;
    public static final int calendarWidgetReconfigure = com.sysabex.yaaniemail.R.layout.calendar_widget_reconfigure;
    public static final int calendar_app_widget = com.sysabex.yaaniemail.R.layout.calendar_app_widget;
    public static final int calendar_appointment_day_item = com.sysabex.yaaniemail.R.layout.calendar_appointment_day_item;
    public static final int calendar_appointment_event_item = com.sysabex.yaaniemail.R.layout.calendar_appointment_event_item;
    public static final int calendar_appointment_week_item = com.sysabex.yaaniemail.R.layout.calendar_appointment_week_item;
    public static final int calendar_appointments = com.sysabex.yaaniemail.R.layout.calendar_appointments;
    public static final int calendar_day = com.sysabex.yaaniemail.R.layout.calendar_day;
    public static final int calendar_day_legend = com.sysabex.yaaniemail.R.layout.calendar_day_legend;
    public static final int calendar_header = com.sysabex.yaaniemail.R.layout.calendar_header;
    public static final int fragmentAddGuests = com.sysabex.yaaniemail.R.layout.fragment_add_guests;
    public static final int fragmentCalendarInbox = com.sysabex.yaaniemail.R.layout.fragment_calendar_inbox;
    /**
     * fragmentComposeAppointment equals fragment_compose_appointment below, and
     * fragmentComposeAppointmentConfirmationDialog equals
     * fragment_compose_appointment_confirmation_dialog; a change to one R field moves both names
     * of its pair.
     */
    public static final int fragmentComposeAppointment = com.sysabex.yaaniemail.R.layout.fragment_compose_appointment;
    public static final int fragmentComposeAppointmentConfirmationDialog = com.sysabex.yaaniemail.R.layout.fragment_compose_appointment_confirmation_dialog;
    public static final int fragment_appointment_reminder_dialog = com.sysabex.yaaniemail.R.layout.fragment_appointment_reminder_dialog;
    public static final int fragment_appointment_show_as_dialog = com.sysabex.yaaniemail.R.layout.fragment_appointment_show_as_dialog;
    public static final int fragment_compose_appointment = com.sysabex.yaaniemail.R.layout.fragment_compose_appointment;
    public static final int fragment_compose_appointment_confirmation_dialog = com.sysabex.yaaniemail.R.layout.fragment_compose_appointment_confirmation_dialog;
    public static final int fragment_propose_new_time = com.sysabex.yaaniemail.R.layout.fragment_propose_new_time;
    public static final int fragment_recurrence = com.sysabex.yaaniemail.R.layout.fragment_recurrence;
    public static final int item_calendar_inbox = com.sysabex.yaaniemail.R.layout.item_calendar_inbox;
    public static final int item_calendar_widget = com.sysabex.yaaniemail.R.layout.item_calendar_widget;
    public static final int item_event_detail_guests = com.sysabex.yaaniemail.R.layout.item_event_detail_guests;
    public static final int item_suggestion_with_remove = com.sysabex.yaaniemail.R.layout.item_suggestion_with_remove;
    public static final int propose_new_time_actions_bottom_sheet = com.sysabex.yaaniemail.R.layout.propose_new_time_actions_bottom_sheet;
    /**
     * Like the other ids here, this value is assigned when resources are built and can differ
     * between builds.
     */
    public static final int widget_logout_layout = com.sysabex.yaaniemail.R.layout.widget_logout_layout;
}
