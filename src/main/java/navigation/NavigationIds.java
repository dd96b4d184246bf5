/*
 * Holds the action and destination ids that the contact screens and settings navigate with, each
 * copied from the generated resource class.
 */
package navigation;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class NavigationIds {
    /**
     * The private constructor allows no instances; the class only carries these static ids.
     */
    private NavigationIds() {
    }

    public static final int action_contactMembershipsList_to_contactMembershipsDetails = com.sysabex.yaaniemail.R.id.action_contactMembershipsList_to_contactMembershipsDetails;
    public static final int action_contactOrganizationList_to_contactOrganizationDetails = com.sysabex.yaaniemail.R.id.action_contactOrganizationList_to_contactOrganizationDetails;
    public static final int action_to_contactList = com.sysabex.yaaniemail.R.id.action_to_contactList;
    public static final int contactDetailAction = com.sysabex.yaaniemail.R.id.contactDetailAction;
    /**
     * Unlike the ids above, this value is a navigation graph resource, so it belongs where a graph
     * id is expected rather than an action or destination id.
     */
    public static final int settingsGraph = com.sysabex.yaaniemail.R.navigation.settings_nav_graph;
}
