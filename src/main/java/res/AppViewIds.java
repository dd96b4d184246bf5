/*
 * Collects sixty-five view ids as public static int constants, each set from the matching field of
 * the generated R.id. An R.id value names a view id, not a layout, so one constant can match views
 * in several layouts, and findViewById returns the matching view under the root it is called on.
 * Removing or renaming an id in the layouts breaks the compile of this class, which keeps the
 * constants and resources in step.
 */
package res;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class AppViewIds {
    /**
     * Private, so no code outside the class creates an instance; the fields are read statically.
     */
    private AppViewIds() {
    }

    /**
     * back_icon and close_icon further down are distinct ids, so a lookup by one never returns a
     * view that has only the other.
     */
    public static final int back_icon = com.sysabex.yaaniemail.R.id.back_icon;
    public static final int candidate_avatar = com.sysabex.yaaniemail.R.id.candidate_avatar;
    public static final int close_icon = com.sysabex.yaaniemail.R.id.close_icon;
    public static final int composeButton = com.sysabex.yaaniemail.R.id.composeButton;
    public static final int configureButton = com.sysabex.yaaniemail.R.id.configureButton;
    /**
     * This and the next three contactToken fields are four distinct ids read from four distinct
     * R.id names, and each must be looked up on its own.
     */
    public static final int contactTokenFirstTextView = com.sysabex.yaaniemail.R.id.contactTokenFirstTextView;
    public static final int contactTokenFlow = com.sysabex.yaaniemail.R.id.contactTokenFlow;
    public static final int contactTokenImageView = com.sysabex.yaaniemail.R.id.contactTokenImageView;
    public static final int contactTokenSecondTextView = com.sysabex.yaaniemail.R.id.contactTokenSecondTextView;
    public static final int contactUsAccountAvatarImage = com.sysabex.yaaniemail.R.id.contactUsAccountAvatarImage;
    public static final int contactUsAccountFirstTextView = com.sysabex.yaaniemail.R.id.contactUsAccountFirstTextView;
    public static final int contactUsAccountImageView = com.sysabex.yaaniemail.R.id.contactUsAccountImageView;
    public static final int contactUsAccountSecondTextView = com.sysabex.yaaniemail.R.id.contactUsAccountSecondTextView;
    /**
     * Generic names such as count, divider, email and image can be given to views in many layouts,
     * so the root view used for the lookup decides which view is found.
     */
    public static final int count = com.sysabex.yaaniemail.R.id.count;
    public static final int createFolderButton = com.sysabex.yaaniemail.R.id.createFolderButton;
    public static final int createFolderEditText = com.sysabex.yaaniemail.R.id.createFolderEditText;
    public static final int createFolderImageView = com.sysabex.yaaniemail.R.id.createFolderImageView;
    public static final int createFolderTextInputLayout = com.sysabex.yaaniemail.R.id.createFolderTextInputLayout;
    public static final int createFolderTextView = com.sysabex.yaaniemail.R.id.createFolderTextView;
    public static final int description_text = com.sysabex.yaaniemail.R.id.description_text;
    public static final int divider = com.sysabex.yaaniemail.R.id.divider;
    public static final int email = com.sysabex.yaaniemail.R.id.email;
    public static final int emptyTrashOrSpamFirstTextView = com.sysabex.yaaniemail.R.id.emptyTrashOrSpamFirstTextView;
    public static final int emptyTrashOrSpamImageView = com.sysabex.yaaniemail.R.id.emptyTrashOrSpamImageView;
    public static final int emptyTrashOrSpamSecondTextView = com.sysabex.yaaniemail.R.id.emptyTrashOrSpamSecondTextView;
    public static final int emptyView = com.sysabex.yaaniemail.R.id.emptyView;
    public static final int fast_login_icon = com.sysabex.yaaniemail.R.id.fast_login_icon;
    public static final int fast_login_title = com.sysabex.yaaniemail.R.id.fast_login_title;
    public static final int header_text = com.sysabex.yaaniemail.R.id.header_text;
    public static final int image = com.sysabex.yaaniemail.R.id.image;
    public static final int listView = com.sysabex.yaaniemail.R.id.listView;
    public static final int more_item_icon = com.sysabex.yaaniemail.R.id.more_item_icon;
    public static final int more_item_label = com.sysabex.yaaniemail.R.id.more_item_label;
    public static final int primary_text = com.sysabex.yaaniemail.R.id.primary_text;
    public static final int radio_group = com.sysabex.yaaniemail.R.id.radio_group;
    public static final int rich_text_container = com.sysabex.yaaniemail.R.id.rich_text_container;
    public static final int rich_text_icon = com.sysabex.yaaniemail.R.id.rich_text_icon;
    public static final int rich_text_label = com.sysabex.yaaniemail.R.id.rich_text_label;
    /**
     * The six rootedWarning ids, from rootedWarningFirstTextView to rootedWarningToolbar, are
     * independent values; which layout holds them is set in the layout resources, not in this
     * class.
     */
    public static final int rootedWarningFirstTextView = com.sysabex.yaaniemail.R.id.rootedWarningFirstTextView;
    public static final int rootedWarningImageView = com.sysabex.yaaniemail.R.id.rootedWarningImageView;
    public static final int rootedWarningLinearLayout = com.sysabex.yaaniemail.R.id.rootedWarningLinearLayout;
    public static final int rootedWarningSecondTextView = com.sysabex.yaaniemail.R.id.rootedWarningSecondTextView;
    public static final int rootedWarningThirdTextView = com.sysabex.yaaniemail.R.id.rootedWarningThirdTextView;
    public static final int rootedWarningToolbar = com.sysabex.yaaniemail.R.id.rootedWarningToolbar;
    public static final int secondary_text = com.sysabex.yaaniemail.R.id.secondary_text;
    public static final int status = com.sysabex.yaaniemail.R.id.status;
    public static final int sub_folder_icon = com.sysabex.yaaniemail.R.id.sub_folder_icon;
    public static final int sub_folder_title = com.sysabex.yaaniemail.R.id.sub_folder_title;
    public static final int tertiary_text = com.sysabex.yaaniemail.R.id.tertiary_text;
    public static final int title_text = com.sysabex.yaaniemail.R.id.title_text;
    /**
     * Nine separate ids; the resource build does not promise they are consecutive, so each
     * button's id is taken from its own field rather than by adding an offset to toggle_button_1.
     */
    public static final int toggle_button_1 = com.sysabex.yaaniemail.R.id.toggle_button_1;
    public static final int toggle_button_2 = com.sysabex.yaaniemail.R.id.toggle_button_2;
    public static final int toggle_button_3 = com.sysabex.yaaniemail.R.id.toggle_button_3;
    public static final int toggle_button_4 = com.sysabex.yaaniemail.R.id.toggle_button_4;
    public static final int toggle_button_5 = com.sysabex.yaaniemail.R.id.toggle_button_5;
    public static final int toggle_button_6 = com.sysabex.yaaniemail.R.id.toggle_button_6;
    public static final int toggle_button_7 = com.sysabex.yaaniemail.R.id.toggle_button_7;
    public static final int toggle_button_8 = com.sysabex.yaaniemail.R.id.toggle_button_8;
    public static final int toggle_button_9 = com.sysabex.yaaniemail.R.id.toggle_button_9;
    /**
     * toolbar, toolbar_container and toolbar_title are three separate ids; finding toolbar_title
     * inside the view found by toolbar works only if the layout nests it there.
     */
    public static final int toolbar = com.sysabex.yaaniemail.R.id.toolbar;
    public static final int toolbar_container = com.sysabex.yaaniemail.R.id.toolbar_container;
    public static final int toolbar_title = com.sysabex.yaaniemail.R.id.toolbar_title;
    public static final int trailing_icon = com.sysabex.yaaniemail.R.id.trailing_icon;
    public static final int user_avatar = com.sysabex.yaaniemail.R.id.user_avatar;
    /**
     * The int from R is kept unchanged, so comparing a view's getId() with this field matches
     * exactly the views given that id in layouts.
     */
    public static final int user_name = com.sysabex.yaaniemail.R.id.user_name;
}
