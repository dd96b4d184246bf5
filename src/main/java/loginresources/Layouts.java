package loginresources;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class Layouts {
    private Layouts() {
    }

    public static final int fragmentSelectAccount = com.sysabex.yaaniemail.R.layout.fragment_select_account;
    public static final int fragment_create_account_error_verify_go_to_main_page = com.sysabex.yaaniemail.R.layout.fragment_create_account_error_verify_go_to_main_page;
}
