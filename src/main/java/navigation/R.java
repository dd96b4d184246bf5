package navigation;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int calendarFragment = com.sysabex.yaaniemail.R.id.calendarFragment;
        public static final int calendarInboxFragment = com.sysabex.yaaniemail.R.id.calendarInboxFragment;
    }
}
