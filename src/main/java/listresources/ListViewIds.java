/*
 * Exposes view ids found in list rows under the same names as in R.id, in a holder that is never
 * instantiated.
 */
package listresources;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ListViewIds {
    /**
     * The private constructor leaves callers only the static fields.
     */
    private ListViewIds() {
    }

    /**
     * Each value copies a generated id, so renaming a view id in a layout means renaming the
     * reference here too.
     */
    public static final int avatarImage = com.sysabex.yaaniemail.R.id.avatarImage;
    public static final int badgeGroup = com.sysabex.yaaniemail.R.id.badgeGroup;
    public static final int badgeIcon = com.sysabex.yaaniemail.R.id.badgeIcon;
    public static final int badgeText = com.sysabex.yaaniemail.R.id.badgeText;
    /**
     * A layout need not declare every id listed here; looking up an id that a layout lacks finds
     * no view.
     */
    public static final int bottomDivider = com.sysabex.yaaniemail.R.id.bottomDivider;
    public static final int checkIcon = com.sysabex.yaaniemail.R.id.checkIcon;
    public static final int countText = com.sysabex.yaaniemail.R.id.countText;
    public static final int emailText = com.sysabex.yaaniemail.R.id.emailText;
    public static final int favoriteIcon = com.sysabex.yaaniemail.R.id.favoriteIcon;
    public static final int globalIconImage = com.sysabex.yaaniemail.R.id.globalIconImage;
    public static final int globalLabelText = com.sysabex.yaaniemail.R.id.globalLabelText;
    /**
     * The fields are kept in alphabetical order, which has no effect on their values, so a new id
     * can go in its sorted place.
     */
    public static final int iconImage = com.sysabex.yaaniemail.R.id.iconImage;
    public static final int labelText = com.sysabex.yaaniemail.R.id.labelText;
    public static final int leadingContainer = com.sysabex.yaaniemail.R.id.leadingContainer;
    public static final int leadingIcon = com.sysabex.yaaniemail.R.id.leadingIcon;
    public static final int nameText = com.sysabex.yaaniemail.R.id.nameText;
    public static final int photo = com.sysabex.yaaniemail.R.id.photo;
    public static final int separatorView = com.sysabex.yaaniemail.R.id.separatorView;
    public static final int titleText = com.sysabex.yaaniemail.R.id.titleText;
    public static final int topDivider = com.sysabex.yaaniemail.R.id.topDivider;
    public static final int trailingContainer = com.sysabex.yaaniemail.R.id.trailingContainer;
    public static final int trailingIcon = com.sysabex.yaaniemail.R.id.trailingIcon;
}
