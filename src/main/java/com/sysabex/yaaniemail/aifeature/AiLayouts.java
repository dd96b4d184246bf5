/*
 * Names the AI assistant's layouts with camelCase aliases of their snake_case resource names,
 * except the last three, which keep the resource name unchanged.
 */
package com.sysabex.yaaniemail.aifeature;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class AiLayouts {
    private AiLayouts() {
    }

    public static final int bottomSheetLanguagePicker = com.sysabex.yaaniemail.R.layout.bottom_sheet_language_picker;
    public static final int contentAiHighSpamRisk = com.sysabex.yaaniemail.R.layout.content_ai_high_spam_risk;
    public static final int contentAiLowSpamRisk = com.sysabex.yaaniemail.R.layout.content_ai_low_spam_risk;
    public static final int contentAiMenuOptions = com.sysabex.yaaniemail.R.layout.content_ai_menu_options;
    public static final int contentAiResponse = com.sysabex.yaaniemail.R.layout.content_ai_response;
    public static final int contentAiWarning = com.sysabex.yaaniemail.R.layout.content_ai_warning;
    public static final int fragment_ai_assistant_bottom_sheet = com.sysabex.yaaniemail.R.layout.fragment_ai_assistant_bottom_sheet;
    /**
     * These two layouts also generate ItemAiActionButtonBinding and ItemAiLanguageBinding, which
     * the adapters inflate directly without going through these ids.
     */
    public static final int item_ai_action_button = com.sysabex.yaaniemail.R.layout.item_ai_action_button;
    public static final int item_ai_language = com.sysabex.yaaniemail.R.layout.item_ai_language;
}
