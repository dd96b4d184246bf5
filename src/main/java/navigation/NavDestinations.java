package navigation;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class NavDestinations {
    private NavDestinations() {
    }

    public static final int contactDetailsFragment = com.sysabex.yaaniemail.R.id.contactDetailsFragment;
}
