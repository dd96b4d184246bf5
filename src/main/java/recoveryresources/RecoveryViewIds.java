package recoveryresources;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class RecoveryViewIds {
    private RecoveryViewIds() {
    }

    public static final int content = com.sysabex.yaaniemail.R.id.content;
}
