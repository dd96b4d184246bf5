package contactdetails;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ContactDetailsViewIds {
    private ContactDetailsViewIds() {
    }

    public static final int imageView = com.sysabex.yaaniemail.R.id.imageView;
    public static final int recyclerView = com.sysabex.yaaniemail.R.id.recyclerView;
    public static final int textView = com.sysabex.yaaniemail.R.id.textView;
    public static final int toolbar = com.sysabex.yaaniemail.R.id.toolbar;
}
