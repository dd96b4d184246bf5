package terms

/** An activity that can show the terms of use for the user to accept. */
interface TermsCallback {
    fun openTerms()
}
