/*
 * Collects twenty-six layout ids as public static int constants, each set from the matching field
 * of the generated R.layout. A layout renamed or removed in resources must be renamed or removed
 * here too, or the class fails to compile. Field names mix camelCase and snake_case, and what a
 * field points at comes only from the R field on its right.
 */
package res;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class AppLayouts {
    /**
     * Private, so no instance is made; with the class final, the fields are reached only
     * statically.
     */
    private AppLayouts() {
    }

    /**
     * activityRootedDeviceWarning and rootedDeviceWarning further down hold two different layout
     * ids, read from activity_rooted_device_warning and rooted_device_warning.
     */
    public static final int activityRootedDeviceWarning = com.sysabex.yaaniemail.R.layout.activity_rooted_device_warning;
    public static final int bottomSheetCreateFolder = com.sysabex.yaaniemail.R.layout.bottom_sheet_create_folder;
    public static final int configureLayout = com.sysabex.yaaniemail.R.layout.configure_layout;
    public static final int contactTokenEmailComposerEdittext = com.sysabex.yaaniemail.R.layout.contact_token_email_composer_edittext;
    public static final int contactTokenTextview = com.sysabex.yaaniemail.R.layout.contact_token_textview;
    public static final int createAccountEnterLastInfo = com.sysabex.yaaniemail.R.layout.create_account_enter_last_info;
    public static final int emptyTrashOrSpamLayout = com.sysabex.yaaniemail.R.layout.empty_trash_or_spam_layout;
    /**
     * This field and several after it keep the resource's snake_case name, while others such as
     * itemContactUsAccount use camelCase; both styles read the same R.layout table.
     */
    public static final int fragment_create_account_enter_the_code = com.sysabex.yaaniemail.R.layout.fragment_create_account_enter_the_code;
    public static final int fragment_create_account_security_fragment = com.sysabex.yaaniemail.R.layout.fragment_create_account_security_fragment;
    public static final int fragment_forgot_password_not_able_verify = com.sysabex.yaaniemail.R.layout.fragment_forgot_password_not_able_verify;
    public static final int fragment_recovery_info_verified = com.sysabex.yaaniemail.R.layout.fragment_recovery_info_verified;
    public static final int fragment_settings_theme = com.sysabex.yaaniemail.R.layout.fragment_settings_theme;
    public static final int fragment_terms_and_conditions = com.sysabex.yaaniemail.R.layout.fragment_terms_and_conditions;
    public static final int itemContactUsAccount = com.sysabex.yaaniemail.R.layout.item_contact_us_account;
    public static final int itemContactUsFeedback = com.sysabex.yaaniemail.R.layout.item_contact_us_feedback;
    /**
     * The three fast_login fields are separate layout ids, each with its own value from R.
     */
    public static final int item_fast_login_already_logged_in = com.sysabex.yaaniemail.R.layout.item_fast_login_already_logged_in;
    public static final int item_fast_login_candidate = com.sysabex.yaaniemail.R.layout.item_fast_login_candidate;
    public static final int item_fast_login_header = com.sysabex.yaaniemail.R.layout.item_fast_login_header;
    public static final int item_more_bottom_sheet = com.sysabex.yaaniemail.R.layout.item_more_bottom_sheet;
    public static final int item_navigation_sub_folder = com.sysabex.yaaniemail.R.layout.item_navigation_sub_folder;
    public static final int item_user = com.sysabex.yaaniemail.R.layout.item_user;
    public static final int layout_compose_rich_text_buttons = com.sysabex.yaaniemail.R.layout.layout_compose_rich_text_buttons;
    public static final int layout_welcome_animation_slide = com.sysabex.yaaniemail.R.layout.layout_welcome_animation_slide;
    public static final int rootedDeviceWarning = com.sysabex.yaaniemail.R.layout.rooted_device_warning;
    public static final int widgetLayout = com.sysabex.yaaniemail.R.layout.widget_layout;
    /**
     * Like every field here, its value is an id assigned when resources are built, so it can
     * differ from one build to the next.
     */
    public static final int yaanitoolbar_with_close = com.sysabex.yaaniemail.R.layout.yaanitoolbar_with_close;
}
