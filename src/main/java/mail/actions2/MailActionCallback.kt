/*
 * Declares two no-argument callbacks, onAction and onCancel, that return nothing.
 */
package mail.actions2

interface MailActionCallback {
    fun onAction()

    fun onCancel()
}
