package contactdetails;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ContactDetailsLayouts {
    private ContactDetailsLayouts() {
    }

    public static final int contactDetails = com.sysabex.yaaniemail.R.layout.fragment_contact_details;
    public static final int fragmentContactDetails = com.sysabex.yaaniemail.R.layout.fragment_contact_details;
}
