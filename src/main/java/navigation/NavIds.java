package navigation;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class NavIds {
    private NavIds() {
    }

    public static final int createAccountSecurityFragment = com.sysabex.yaaniemail.R.id.createAccountSecurityFragment;
}
