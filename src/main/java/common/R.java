package common;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int appointment_compose_propose_new_time = com.sysabex.yaaniemail.R.string.appointment_compose_propose_new_time;
        public static final int guests = com.sysabex.yaaniemail.R.string.guests;
        public static final int inbox_appointment_header = com.sysabex.yaaniemail.R.string.inbox_appointment_header;
        public static final int view_time_proposals = com.sysabex.yaaniemail.R.string.view_time_proposals;
    }

    public static final class style {
        private style() {
        }

        public static final int BottomSheetDialogTheme = com.sysabex.yaaniemail.R.style.BottomSheetDialogTheme;
    }
}
