/*
 * Holds the navigation destination ids that the calendar and appointment screens navigate to, each
 * copied from the generated resource class so callers can name them from this package.
 */
package navigation;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class NavigationDestinations {
    /**
     * The private constructor allows no instances; the class only carries these static ids.
     */
    private NavigationDestinations() {
    }

    /**
     * The name differs from its resource, composeAppointmentFragment.
     */
    public static final int COMPOSE_APPOINTMENT = com.sysabex.yaaniemail.R.id.composeAppointmentFragment;
    public static final int answerWithCommentDestination = com.sysabex.yaaniemail.R.id.answerWithCommentDestination;
    /**
     * This destination and confirmation_dialog below are two separate resource ids, not one id
     * under two names.
     */
    public static final int confirmationDialogDestination = com.sysabex.yaaniemail.R.id.confirmationDialogDestination;
    public static final int confirmation_dialog = com.sysabex.yaaniemail.R.id.confirmation_dialog;
    public static final int detailActionsDestination = com.sysabex.yaaniemail.R.id.detailActionsDestination;
    public static final int discard_dialog = com.sysabex.yaaniemail.R.id.discard_dialog;
    public static final int recurEventDestination = com.sysabex.yaaniemail.R.id.recurEventDestination;
    public static final int reminderDialogDestination = com.sysabex.yaaniemail.R.id.reminderDialogDestination;
    public static final int showAsDialogDestination = com.sysabex.yaaniemail.R.id.showAsDialogDestination;
}
