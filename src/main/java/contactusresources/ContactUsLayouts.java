package contactusresources;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ContactUsLayouts {
    private ContactUsLayouts() {
    }

    public static final int fragmentContactUs = com.sysabex.yaaniemail.R.layout.fragment_contact_us;
    public static final int fragmentContactUsSubCategory = com.sysabex.yaaniemail.R.layout.fragment_contact_us_sub_category;
    public static final int subCategoryFragment = com.sysabex.yaaniemail.R.layout.sub_category_fragment;
}
