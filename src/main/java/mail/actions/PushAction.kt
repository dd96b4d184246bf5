/*
 * Holds push events of two kinds, opened and received, each with a push id and an account id.
 */
package mail.actions


sealed class PushAction: ActionBase {
    data class Open(
        val pushId: String,
        val accountId: String
    ): PushAction()

    data class Receive(
        val pushId: String,
        val accountId: String
    ): PushAction()

    /**
     * The when is exhaustive, so a new subclass needs a branch here.
     */
    val pushAccountId: String
        get() = when (this) {
            is Receive -> this.accountId
            is Open -> this.accountId
        }
}
