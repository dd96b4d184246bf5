/*
 * Collects fifteen string ids as public static int constants, each set from the matching field of
 * the generated R.string; the private constructor leaves the class only for its static fields.
 */
package resources;

/** String ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class Strings {
    private Strings() {
    }

    /**
     * The email_verify_error and msisdn_verify_error fields give a title id and a message id for
     * each of the two cases, four separate string ids in all.
     */
    public static final int email_verify_error_message = com.sysabex.yaaniemail.R.string.email_verify_error_message;
    public static final int email_verify_error_title = com.sysabex.yaaniemail.R.string.email_verify_error_title;
    public static final int fastLoginError = com.sysabex.yaaniemail.R.string.fastLoginError;
    public static final int msisdn_verify_error_message = com.sysabex.yaaniemail.R.string.msisdn_verify_error_message;
    public static final int msisdn_verify_error_title = com.sysabex.yaaniemail.R.string.msisdn_verify_error_title;
    public static final int passwordChangedTitle = com.sysabex.yaaniemail.R.string.passwordChangedTitle;
    public static final int selectAccountTitle = com.sysabex.yaaniemail.R.string.selectAccountTitle;
    /**
     * Three slogan ids and three sub_slogan ids share the suffixes easy, fast and secure, which is
     * the only link between them here.
     */
    public static final int slogan_easy = com.sysabex.yaaniemail.R.string.slogan_easy;
    public static final int slogan_fast = com.sysabex.yaaniemail.R.string.slogan_fast;
    public static final int slogan_secure = com.sysabex.yaaniemail.R.string.slogan_secure;
    public static final int sub_slogan_easy = com.sysabex.yaaniemail.R.string.sub_slogan_easy;
    public static final int sub_slogan_fast = com.sysabex.yaaniemail.R.string.sub_slogan_fast;
    public static final int sub_slogan_secure = com.sysabex.yaaniemail.R.string.sub_slogan_secure;
    public static final int verify_error_add_account_button = com.sysabex.yaaniemail.R.string.verify_error_add_account_button;
    public static final int verify_error_main_page_button = com.sysabex.yaaniemail.R.string.verify_error_main_page_button;
}
