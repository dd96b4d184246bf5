/*
 * Repeats the AI assistant's view ids under the same names as in the generated R class, so
 * aifeature code can use them as plain int constants; renaming an id in a layout breaks
 * compilation here.
 */
package com.sysabex.yaaniemail.aifeature;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class AiIds {
    /**
     * The private constructor keeps the holder from being created; only its static fields are
     * meant for use.
     */
    private AiIds() {
    }

    /**
     * The ai_content_ ids are view ids, while AiLayouts holds layouts named content_ai_; despite
     * the similar words, an id from here cannot be passed where a layout id is needed.
     */
    public static final int ai_close = com.sysabex.yaaniemail.R.id.ai_close;
    public static final int ai_content_high_spam_risk = com.sysabex.yaaniemail.R.id.ai_content_high_spam_risk;
    public static final int ai_content_low_spam_risk = com.sysabex.yaaniemail.R.id.ai_content_low_spam_risk;
    public static final int ai_content_menu_options = com.sysabex.yaaniemail.R.id.ai_content_menu_options;
    public static final int ai_content_response = com.sysabex.yaaniemail.R.id.ai_content_response;
    public static final int ai_divider = com.sysabex.yaaniemail.R.id.ai_divider;
    public static final int ai_input_attach = com.sysabex.yaaniemail.R.id.ai_input_attach;
    public static final int ai_input_field = com.sysabex.yaaniemail.R.id.ai_input_field;
    public static final int ai_menu_actions = com.sysabex.yaaniemail.R.id.ai_menu_actions;
    public static final int ai_menu_chips = com.sysabex.yaaniemail.R.id.ai_menu_chips;
    public static final int ai_picker_language_root = com.sysabex.yaaniemail.R.id.ai_picker_language_root;
    public static final int ai_progress = com.sysabex.yaaniemail.R.id.ai_progress;
    public static final int ai_subtitle = com.sysabex.yaaniemail.R.id.ai_subtitle;
    public static final int ai_title = com.sysabex.yaaniemail.R.id.ai_title;
    /**
     * btn_icon and btn_label are exposed by view binding as btnIcon and btnLabel in
     * ItemAiActionButtonBinding, and ActionListAdapter sets them for each item.
     */
    public static final int btn_icon = com.sysabex.yaaniemail.R.id.btn_icon;
    public static final int btn_label = com.sysabex.yaaniemail.R.id.btn_label;
    public static final int contentLayout = com.sysabex.yaaniemail.R.id.contentLayout;
    public static final int copyIcon = com.sysabex.yaaniemail.R.id.copyIcon;
    public static final int dateText = com.sysabex.yaaniemail.R.id.dateText;
    public static final int dislikeIcon = com.sysabex.yaaniemail.R.id.dislikeIcon;
    public static final int divider = com.sysabex.yaaniemail.R.id.divider;
    public static final int firstText = com.sysabex.yaaniemail.R.id.firstText;
    public static final int footerText = com.sysabex.yaaniemail.R.id.footerText;
    public static final int frameContainer = com.sysabex.yaaniemail.R.id.frameContainer;
    public static final int headerLayout = com.sysabex.yaaniemail.R.id.headerLayout;
    /**
     * The spam ids come in two parallel sets, each with a title and a description text; the high
     * set adds a container id and the low set an icon id.
     */
    public static final int highSpamContainer = com.sysabex.yaaniemail.R.id.highSpamContainer;
    public static final int highSpamDescriptionText = com.sysabex.yaaniemail.R.id.highSpamDescriptionText;
    public static final int highSpamTitleText = com.sysabex.yaaniemail.R.id.highSpamTitleText;
    /**
     * lang_name is exposed by view binding as langName in ItemAiLanguageBinding, and
     * LanguageAdapter writes each language's name into it.
     */
    public static final int lang_name = com.sysabex.yaaniemail.R.id.lang_name;
    public static final int languageList = com.sysabex.yaaniemail.R.id.languageList;
    public static final int likeIcon = com.sysabex.yaaniemail.R.id.likeIcon;
    public static final int lowSpamDescriptionText = com.sysabex.yaaniemail.R.id.lowSpamDescriptionText;
    public static final int lowSpamIcon = com.sysabex.yaaniemail.R.id.lowSpamIcon;
    public static final int lowSpamTitleText = com.sysabex.yaaniemail.R.id.lowSpamTitleText;
    public static final int menuTitleText = com.sysabex.yaaniemail.R.id.menuTitleText;
    public static final int optionsList = com.sysabex.yaaniemail.R.id.optionsList;
    public static final int responseText = com.sysabex.yaaniemail.R.id.responseText;
    public static final int searchView = com.sysabex.yaaniemail.R.id.searchView;
    public static final int secondContainer = com.sysabex.yaaniemail.R.id.secondContainer;
    public static final int secondText = com.sysabex.yaaniemail.R.id.secondText;
    public static final int senderText = com.sysabex.yaaniemail.R.id.senderText;
    public static final int shareIcon = com.sysabex.yaaniemail.R.id.shareIcon;
    public static final int textFlow = com.sysabex.yaaniemail.R.id.textFlow;
    public static final int thirdText = com.sysabex.yaaniemail.R.id.thirdText;
    public static final int timeText = com.sysabex.yaaniemail.R.id.timeText;
    public static final int warningIcon = com.sysabex.yaaniemail.R.id.warningIcon;
    /**
     * The warning ids form one more set: a layout, an icon, a title text and a message text.
     */
    public static final int warningLayout = com.sysabex.yaaniemail.R.id.warningLayout;
    public static final int warningMessageText = com.sysabex.yaaniemail.R.id.warningMessageText;
    public static final int warningTitleText = com.sysabex.yaaniemail.R.id.warningTitleText;
}
