package contactuslisteners

/** Told which account the user picked on the contact-us screen. */
interface AccountSelectedListener {
    fun onAccountSelected(accountId: String)
}
