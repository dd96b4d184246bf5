/*
 * Exposes the row layouts of the contact list and of the drawer menus under camelCase names.
 */
package listresources;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ListLayouts {
    private ListLayouts() {
    }

    /**
     * Each value only mirrors its generated id, so renaming a layout file means updating the
     * reference here too.
     */
    public static final int itemContactList = com.sysabex.yaaniemail.R.layout.item_contact_list;
    public static final int itemContactListFooter = com.sysabex.yaaniemail.R.layout.item_contact_list_footer;
    public static final int itemContactsDrawerMenu = com.sysabex.yaaniemail.R.layout.item_contacts_drawer_menu;
    public static final int itemGlobalContactsDrawerMenu = com.sysabex.yaaniemail.R.layout.item_global_contacts_drawer_menu;
    public static final int itemTagDrawerMenu = com.sysabex.yaaniemail.R.layout.item_tag_drawer_menu;
}
