/*
 * Names the layouts of the contact detail, card, organization and membership screens for this
 * package's code. Each field copies an id from the generated app R class, so a layout renamed or
 * removed there stops this class from building. Several fields hold the same layout under two
 * spellings.
 */
package contactdetails;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DetailsLayouts {
    /**
     * Holds only static ids, so it is never instantiated.
     */
    private DetailsLayouts() {
    }

    public static final int contactDetailsToolbar = com.sysabex.yaaniemail.R.layout.contact_details_toolbar;
    public static final int contactExtendedDetails = com.sysabex.yaaniemail.R.layout.fragment_contact_extended_details; // the layout FragmentContactExtendedDetailsBinding binds
    public static final int fragmentContactCardOrganization = com.sysabex.yaaniemail.R.layout.fragment_contact_card_organization;
    /**
     * Same layout as contactExtendedDetails. Code may use either name, and both change together
     * only through the R entry.
     */
    public static final int fragmentContactExtendedDetails = com.sysabex.yaaniemail.R.layout.fragment_contact_extended_details;
    public static final int fragmentContactMembershipsList = com.sysabex.yaaniemail.R.layout.fragment_contact_memberships_list;
    public static final int fragmentContactOrganizationList = com.sysabex.yaaniemail.R.layout.fragment_contact_organization_list;
    /**
     * Same layout as ContactDetailsLayouts.contactDetails and fragmentContactDetails, which also
     * read R.layout.fragment_contact_details.
     */
    public static final int fragment_contact_details = com.sysabex.yaaniemail.R.layout.fragment_contact_details;
    /**
     * This field and the next repeat fragmentContactMembershipsList and
     * fragmentContactOrganizationList in snake case, with the same values.
     */
    public static final int fragment_contact_memberships_list = com.sysabex.yaaniemail.R.layout.fragment_contact_memberships_list;
    public static final int fragment_contact_organization_list = com.sysabex.yaaniemail.R.layout.fragment_contact_organization_list;
    public static final int itemContactCardDetails = com.sysabex.yaaniemail.R.layout.item_contact_card_details;
    public static final int itemContactCardToolbar = com.sysabex.yaaniemail.R.layout.item_contact_card_toolbar;
    public static final int itemContactDetailHeader = com.sysabex.yaaniemail.R.layout.item_contact_detail_header;
    public static final int itemContactDetails = com.sysabex.yaaniemail.R.layout.item_contact_details;
    public static final int itemMembershipsCard = com.sysabex.yaaniemail.R.layout.item_memberships_card;
    public static final int itemOrganizationCard = com.sysabex.yaaniemail.R.layout.item_organization_card;
}
