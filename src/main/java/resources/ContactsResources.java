package resources;

/** String ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ContactsResources {
    private ContactsResources() {
    }

    public static final int drawerMenuTitle = com.sysabex.yaaniemail.R.string.drawerMenuTitle;
}
