package designsystem;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int aiMarkDayNight = com.sysabex.yaaniemail.R.attr.aiMarkDayNight;
    }

    public static final class color {
        private color() {
        }

        public static final int red = com.sysabex.yaaniemail.R.color.red;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_back = com.sysabex.yaaniemail.R.drawable.ic_back;
        public static final int ic_block = com.sysabex.yaaniemail.R.drawable.ic_block;
        public static final int ic_delete = com.sysabex.yaaniemail.R.drawable.ic_delete;
    }

    public static final class string {
        private string() {
        }

        public static final int ai_caption_text = com.sysabex.yaaniemail.R.string.ai_caption_text;
        public static final int ai_content_too_long = com.sysabex.yaaniemail.R.string.ai_content_too_long;
        public static final int ai_error_quota_exceeded = com.sysabex.yaaniemail.R.string.ai_error_quota_exceeded;
        public static final int ai_error_reached_limit = com.sysabex.yaaniemail.R.string.ai_error_reached_limit;
        public static final int ai_info_toast = com.sysabex.yaaniemail.R.string.ai_info_toast;
        public static final int ai_insufficient_credits = com.sysabex.yaaniemail.R.string.ai_insufficient_credits;
        public static final int ai_loading_failed = com.sysabex.yaaniemail.R.string.ai_loading_failed;
        public static final int ai_open_router_error = com.sysabex.yaaniemail.R.string.ai_open_router_error;
        public static final int block_sender = com.sysabex.yaaniemail.R.string.block_sender;
        public static final int delete_mail = com.sysabex.yaaniemail.R.string.delete_mail;
        public static final int fraud_anal_z = com.sysabex.yaaniemail.R.string.fraud_anal_z;
        public static final int high_risk_email = com.sysabex.yaaniemail.R.string.high_risk_email;
        public static final int low_risk_email = com.sysabex.yaaniemail.R.string.low_risk_email;
        public static final int reply = com.sysabex.yaaniemail.R.string.reply;
        public static final int summarize = com.sysabex.yaaniemail.R.string.summarize;
        public static final int thanks_for_your_feedback = com.sysabex.yaaniemail.R.string.thanks_for_your_feedback;
        public static final int translate = com.sysabex.yaaniemail.R.string.translate;
        public static final int we_will_continue_to_improve_this_feature = com.sysabex.yaaniemail.R.string.we_will_continue_to_improve_this_feature;
        public static final int you_have_used_of_your_ai_usage = com.sysabex.yaaniemail.R.string.you_have_used_of_your_ai_usage;
    }

    public static final class style {
        private style() {
        }

        public static final int AiAssistantBottomSheetTheme = com.sysabex.yaaniemail.R.style.AiAssistantBottomSheetTheme;
    }
}
