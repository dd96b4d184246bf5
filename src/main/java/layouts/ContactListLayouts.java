package layouts;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ContactListLayouts {
    private ContactListLayouts() {
    }

    public static final int drawer_fragment = com.sysabex.yaaniemail.R.layout.fragment_contact_drawer_menu;
    public static final int fragmentContactDrawerMenu = com.sysabex.yaaniemail.R.layout.fragment_contact_drawer_menu;
    public static final int fragmentContactList = com.sysabex.yaaniemail.R.layout.fragment_contact_list;
    public static final int layout = com.sysabex.yaaniemail.R.layout.fragment_contact_list;
}
