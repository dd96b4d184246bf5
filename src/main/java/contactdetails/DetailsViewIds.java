/*
 * Names the view ids that the contact detail screens look up, each copying an id from the
 * generated app R class. An id is one int per name across all layouts, so a field such as toolbar
 * or divider matches a view with that id in any layout that declares it. Which view a lookup
 * returns depends on the root it starts from.
 */
package contactdetails;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DetailsViewIds {
    /**
     * Holds only static ids, so it is never instantiated.
     */
    private DetailsViewIds() {
    }

    public static final int actionImage = com.sysabex.yaaniemail.R.id.actionImage;
    public static final int actionToolbar = com.sysabex.yaaniemail.R.id.actionToolbar;
    /**
     * avatar, contactImage and photoImage are three separate ids. Each one finds only views
     * declared with that exact id.
     */
    public static final int avatar = com.sysabex.yaaniemail.R.id.avatar;
    public static final int cardDetailsList = com.sysabex.yaaniemail.R.id.cardDetailsList;
    public static final int companyText = com.sysabex.yaaniemail.R.id.companyText;
    public static final int contactImage = com.sysabex.yaaniemail.R.id.contactImage;
    public static final int detailText = com.sysabex.yaaniemail.R.id.detailText;
    public static final int divider = com.sysabex.yaaniemail.R.id.divider;
    public static final int emailText = com.sysabex.yaaniemail.R.id.emailText;
    public static final int extendedDetailsList = com.sysabex.yaaniemail.R.id.extendedDetailsList;
    /**
     * firstList/secondList and firstText/secondText are two separate pairs of ids. A lookup by one
     * never returns the view that carries the other.
     */
    public static final int firstList = com.sysabex.yaaniemail.R.id.firstList;
    public static final int firstText = com.sysabex.yaaniemail.R.id.firstText;
    public static final int footerText = com.sysabex.yaaniemail.R.id.footerText;
    public static final int icon = com.sysabex.yaaniemail.R.id.icon;
    public static final int iconImage = com.sysabex.yaaniemail.R.id.iconImage;
    public static final int infoLayout = com.sysabex.yaaniemail.R.id.infoLayout;
    public static final int jobTitleText = com.sysabex.yaaniemail.R.id.jobTitleText;
    public static final int membershipIconImage = com.sysabex.yaaniemail.R.id.membershipIconImage;
    public static final int membershipSubtitleText = com.sysabex.yaaniemail.R.id.membershipSubtitleText;
    public static final int membershipTitleText = com.sysabex.yaaniemail.R.id.membershipTitleText;
    public static final int membershipsList = com.sysabex.yaaniemail.R.id.membershipsList;
    public static final int nameText = com.sysabex.yaaniemail.R.id.nameText;
    public static final int organizationList = com.sysabex.yaaniemail.R.id.organizationList;
    public static final int phoneText = com.sysabex.yaaniemail.R.id.phoneText;
    public static final int photoImage = com.sysabex.yaaniemail.R.id.photoImage;
    public static final int primaryText = com.sysabex.yaaniemail.R.id.primaryText;
    public static final int refreshLayout = com.sysabex.yaaniemail.R.id.refreshLayout;
    public static final int secondList = com.sysabex.yaaniemail.R.id.secondList;
    public static final int secondText = com.sysabex.yaaniemail.R.id.secondText;
    public static final int secondaryText = com.sysabex.yaaniemail.R.id.secondaryText;
    public static final int subtitleText = com.sysabex.yaaniemail.R.id.subtitleText;
    public static final int titleText = com.sysabex.yaaniemail.R.id.titleText;
    /**
     * Same value as ContactDetailsViewIds.toolbar, since both read R.id.toolbar. toolbarWithClose
     * below is a distinct id.
     */
    public static final int toolbar = com.sysabex.yaaniemail.R.id.toolbar;
    public static final int toolbarContentLayout = com.sysabex.yaaniemail.R.id.toolbarContentLayout;
    public static final int tvToolbarContactName = com.sysabex.yaaniemail.R.id.tvToolbarContactName;
    /**
     * Field order has no effect: each value comes from its own R entry.
     */
    public static final int toolbarWithClose = com.sysabex.yaaniemail.R.id.toolbarWithClose;
}
