package contactresources;

/** Backgrounds of the favourite button of contact details (plain one-colour shapes). */
public final class DetailsBackgrounds {
    public static final int add_favorite = com.sysabex.yaaniemail.R.drawable.add_favorite;
    public static final int remove_favorite = com.sysabex.yaaniemail.R.drawable.remove_favorite;

    private DetailsBackgrounds() {
    }
}
