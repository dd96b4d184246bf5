package contactlist;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ContactListViewIds {
    private ContactListViewIds() {
    }

    public static final int containerLayout = com.sysabex.yaaniemail.R.id.containerLayout;
    public static final int drawerRecyclerView = com.sysabex.yaaniemail.R.id.drawerRecyclerView;
    public static final int firstImageView = com.sysabex.yaaniemail.R.id.firstImageView;
    public static final int linearLayout = com.sysabex.yaaniemail.R.id.linearLayout;
    public static final int recyclerView = com.sysabex.yaaniemail.R.id.recyclerView;
    public static final int refreshLayout = com.sysabex.yaaniemail.R.id.refreshLayout;
    public static final int searchView = com.sysabex.yaaniemail.R.id.searchView;
    public static final int secondImageView = com.sysabex.yaaniemail.R.id.secondImageView;
    public static final int subtitleText = com.sysabex.yaaniemail.R.id.subtitleText;
    public static final int titleText = com.sysabex.yaaniemail.R.id.titleText;
    public static final int toolbar = com.sysabex.yaaniemail.R.id.toolbar;
}
