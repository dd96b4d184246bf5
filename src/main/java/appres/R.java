package appres;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon_clear = com.sysabex.yaaniemail.R.drawable.icon_clear;
    }

    public static final class id {
        private id() {
        }

        public static final int inboxFragment = com.sysabex.yaaniemail.R.id.inboxFragment;
    }
}
