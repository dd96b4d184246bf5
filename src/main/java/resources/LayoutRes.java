/*
 * Collects thirty-six layout ids as public static int constants, each set from the matching field
 * of the generated R.layout. fragmentPasswordExpired and fragment_password_expired read the same R
 * field and are equal, so thirty-five layouts are named. Two fields here read the same R fields as
 * RecoveryLayouts' fragmentReminderServiceInfoNotAble and fragmentReminderServiceInfoVerified, so
 * those ids match across both classes.
 */
package resources;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class LayoutRes {
    /**
     * Private, so no code outside the class creates an instance; the fields are read statically.
     */
    private LayoutRes() {
    }

    public static final int activity_advanced_search = com.sysabex.yaaniemail.R.layout.activity_advanced_search;
    /**
     * activity_email_composer and activity_email_composer_content are two different layouts with
     * two different ids.
     */
    public static final int activity_email_composer = com.sysabex.yaaniemail.R.layout.activity_email_composer;
    public static final int activity_email_composer_content = com.sysabex.yaaniemail.R.layout.activity_email_composer_content;
    public static final int activity_inbox_widget_configuration = com.sysabex.yaaniemail.R.layout.activity_inbox_widget_configuration;
    /**
     * advancedSearchPersonFilter and fragmentAdvancedSearchPersonFilter below come from different
     * resource names, advanced_search_person_filter and fragment_advanced_search_person_filter,
     * and so are not interchangeable.
     */
    public static final int advancedSearchPersonFilter = com.sysabex.yaaniemail.R.layout.advanced_search_person_filter;
    public static final int dark_light_mode_tooltip = com.sysabex.yaaniemail.R.layout.dark_light_mode_tooltip;
    public static final int fragmentAdvancedSearch = com.sysabex.yaaniemail.R.layout.fragment_advanced_search;
    public static final int fragmentAdvancedSearchDateFilter = com.sysabex.yaaniemail.R.layout.fragment_advanced_search_date_filter;
    public static final int fragmentAdvancedSearchPersonFilter = com.sysabex.yaaniemail.R.layout.fragment_advanced_search_person_filter;
    public static final int fragmentAdvancedSearchResults = com.sysabex.yaaniemail.R.layout.fragment_advanced_search_results;
    public static final int fragmentForgotPasswordSuccessfull = com.sysabex.yaaniemail.R.layout.fragment_forgot_password_successfull;
    public static final int fragmentLoginOtp = com.sysabex.yaaniemail.R.layout.fragment_login_otp;
    public static final int fragmentLoginPassword = com.sysabex.yaaniemail.R.layout.fragment_login_password;
    public static final int fragmentMailDetail = com.sysabex.yaaniemail.R.layout.fragment_mail_detail;
    /**
     * Equal to fragment_password_expired further down, since both read
     * R.layout.fragment_password_expired; either name inflates the same layout.
     */
    public static final int fragmentPasswordExpired = com.sysabex.yaaniemail.R.layout.fragment_password_expired;
    public static final int fragmentWelcome = com.sysabex.yaaniemail.R.layout.fragment_welcome;
    public static final int fragment_create_account_enter_mail_code = com.sysabex.yaaniemail.R.layout.fragment_create_account_enter_mail_code;
    public static final int fragment_create_account_verify_error_go_to_inbox = com.sysabex.yaaniemail.R.layout.fragment_create_account_verify_error_go_to_inbox;
    public static final int fragment_fast_login = com.sysabex.yaaniemail.R.layout.fragment_fast_login;
    public static final int fragment_forgot_password_link_sent = com.sysabex.yaaniemail.R.layout.fragment_forgot_password_link_sent;
    public static final int fragment_mail_list = com.sysabex.yaaniemail.R.layout.fragment_mail_list;
    public static final int fragment_mail_list_drawer_menu = com.sysabex.yaaniemail.R.layout.fragment_mail_list_drawer_menu;
    public static final int fragment_more_actions_bottom_sheet = com.sysabex.yaaniemail.R.layout.fragment_more_actions_bottom_sheet;
    public static final int fragment_password_expired = com.sysabex.yaaniemail.R.layout.fragment_password_expired;
    /**
     * This field and the next hold the same values as fragmentReminderServiceInfoNotAble and
     * fragmentReminderServiceInfoVerified in RecoveryLayouts, because each pair reads the same R
     * field.
     */
    public static final int fragment_reminder_service_info_not_able = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_info_not_able;
    public static final int fragment_reminder_service_info_verified = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_info_verified;
    /**
     * The five item_advanced_search fields are distinct layouts, one per R field, and nothing in
     * this class links them to a particular list.
     */
    public static final int item_advanced_search_filter = com.sysabex.yaaniemail.R.layout.item_advanced_search_filter;
    public static final int item_advanced_search_new_search = com.sysabex.yaaniemail.R.layout.item_advanced_search_new_search;
    public static final int item_advanced_search_quick_results_header = com.sysabex.yaaniemail.R.layout.item_advanced_search_quick_results_header;
    public static final int item_advanced_search_suggestion_header = com.sysabex.yaaniemail.R.layout.item_advanced_search_suggestion_header;
    public static final int item_advanced_search_suggestion_item = com.sysabex.yaaniemail.R.layout.item_advanced_search_suggestion_item;
    public static final int item_attachment = com.sysabex.yaaniemail.R.layout.item_attachment;
    /**
     * item_inbox_widget, its footer and its mail item are three separate layout ids; which one a
     * row uses is not decided here.
     */
    public static final int item_inbox_widget = com.sysabex.yaaniemail.R.layout.item_inbox_widget;
    public static final int item_inbox_widget_footer = com.sysabex.yaaniemail.R.layout.item_inbox_widget_footer;
    public static final int item_inbox_widget_mail = com.sysabex.yaaniemail.R.layout.item_inbox_widget_mail;
    /**
     * Like every field here, the value is assigned when resources are built and can change between
     * builds.
     */
    public static final int item_message_detail = com.sysabex.yaaniemail.R.layout.item_message_detail;
}
