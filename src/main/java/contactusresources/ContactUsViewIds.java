package contactusresources;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ContactUsViewIds {
    private ContactUsViewIds() {
    }

    public static final int contactUsFirstRecyclerView = com.sysabex.yaaniemail.R.id.contactUsFirstRecyclerView;
    public static final int contactUsFirstTextView = com.sysabex.yaaniemail.R.id.contactUsFirstTextView;
    public static final int contactUsFourthTextView = com.sysabex.yaaniemail.R.id.contactUsFourthTextView;
    public static final int contactUsSecondRecyclerView = com.sysabex.yaaniemail.R.id.contactUsSecondRecyclerView;
    public static final int contactUsSecondTextView = com.sysabex.yaaniemail.R.id.contactUsSecondTextView;
    public static final int contactUsThirdTextView = com.sysabex.yaaniemail.R.id.contactUsThirdTextView;
    public static final int nextDestination = com.sysabex.yaaniemail.R.id.nextDestination;
    public static final int subCategoryButton = com.sysabex.yaaniemail.R.id.subCategoryButton;
    public static final int subCategoryConstraintLayout = com.sysabex.yaaniemail.R.id.subCategoryConstraintLayout;
    public static final int subCategoryEditText = com.sysabex.yaaniemail.R.id.subCategoryEditText;
    public static final int subCategoryImageView = com.sysabex.yaaniemail.R.id.subCategoryImageView;
    public static final int subCategoryLinearLayout = com.sysabex.yaaniemail.R.id.subCategoryLinearLayout;
    public static final int subCategorySeparator = com.sysabex.yaaniemail.R.id.subCategorySeparator;
    public static final int subCategorySpinner = com.sysabex.yaaniemail.R.id.subCategorySpinner;
    public static final int subCategoryTextView = com.sysabex.yaaniemail.R.id.subCategoryTextView;
    public static final int subCategoryToolbar = com.sysabex.yaaniemail.R.id.subCategoryToolbar;
}
