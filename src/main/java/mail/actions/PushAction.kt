package mail.actions


sealed class PushAction: ActionBase {
    data class OpenPush(
        val pushId: String,
        val accountId: String
    ): PushAction()

    data class ReceivePush(
        val pushId: String,
        val accountId: String
    ): PushAction()

    /**
     * Both subclasses carry accountId. A new subclass must be added to this `when`.
     */
    val pushAccountId: String
        get() = when (this) {
            is ReceivePush -> this.accountId
            is OpenPush -> this.accountId
        }
}
