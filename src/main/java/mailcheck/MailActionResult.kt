package mailcheck

/**
 * Outcome of checking an e-mail address (for a new account, a recovery or reminder address, or an
 * EULA step that checks the address before going on).
 */
sealed class MailActionResult {
    /** The address can be used. */
    object Valid : MailActionResult()

    /** The address can be used and the flow goes on. */
    object Proceed : MailActionResult()

    /** The server accepted the request. */
    object Accepted : MailActionResult()

    /** The address already belongs to an account. */
    object Taken : MailActionResult()

    /** The address can't be chosen. */
    object EmailNotAvailable : MailActionResult()

    /** The address is not a valid e-mail address. */
    object InvalidEmail : MailActionResult()

    /** The address is blocked. */
    object Blocked : MailActionResult()

    /** The server rejected the address. */
    object Rejected : MailActionResult()

    /** The check could not be done. */
    object Failed : MailActionResult()

    /** The check failed on the server side. */
    object Failure : MailActionResult()

    /** The server gave an answer this app doesn't know. */
    object Unknown : MailActionResult()
}
