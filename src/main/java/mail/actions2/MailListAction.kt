/*
 * Wraps one mail item and a listener in a sealed set of actions; each action's perform method
 * hands a matching MailItemAction to the listener. Each variant builds its action from the mail's
 * remoteId. Six of the seven wrap that id in a one-element list, while Reply sends the bare id
 * together with its folderId and ShowMore adds the sender address. Nothing runs when an action is
 * constructed, so it takes effect only when perform is called.
 */
package mail.actions2

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.adapters.ActionListener

sealed class MailListAction : DeferredMailAction {
    /**
     * Because these are data classes, two instances are equal only when the folder id, mail entity
     * and listener all match.
     */
    data class Unread(
        private val folderId: String,
        private val mailEntity: MailEntity,
        private val actionListener: ActionListener
    ) : MailListAction() {

        override fun perform() {
            with(actionListener) {
                // The id list always holds exactly one entry; a mail with remoteId r1 becomes
                // listOf(r1), so the listener receives a batch of one.
                onMailItemAction(
                    action = MailItemAction.Unread(ids = listOf(mailEntity.remoteId))
                )
            }
        }
    }

    data class Read(
        private val folderId: String,
        private val mailEntity: MailEntity,
        private val actionListener: ActionListener
    ) : MailListAction() {

        /**
         * Sends the same single-id list as Unread, but wrapped in a Read action.
         */
        override fun perform() {
            with(actionListener) {
                onMailItemAction(
                    action = MailItemAction.Read(ids = listOf(mailEntity.remoteId))
                )
            }
        }
    }

    data class Flag(
        private val folderId: String,
        private val mailEntity: MailEntity,
        private val actionListener: ActionListener
    ) : MailListAction() {

        /**
         * Each call builds a new action, so calling perform twice delivers two separate requests
         * to the listener.
         */
        override fun perform() {
            with(actionListener) {
                onMailItemAction(
                    action = MailItemAction.Flag(ids = listOf(mailEntity.remoteId))
                )
            }
        }
    }

    data class Unflag(
        private val folderId: String,
        private val mailEntity: MailEntity,
        private val actionListener: ActionListener
    ) : MailListAction() {

        /**
         * Built the same way as Flag, with the one-element id list wrapped in Unflag instead.
         */
        override fun perform() {
            with(actionListener) {
                onMailItemAction(
                    action = MailItemAction.Unflag(ids = listOf(mailEntity.remoteId))
                )
            }
        }
    }

    data class ShowMore(
        private val folderId: String,
        private val fromAddress: String,
        private val mailEntity: MailEntity,
        private val actionListener: ActionListener
    ) : MailListAction() {

        /**
         * The fromAddress passed to the constructor goes to the listener unchanged, alongside the
         * one-id list.
         */
        override fun perform() {
            with(actionListener) {
                onMailItemAction(
                    action = MailItemAction.ShowMore(
                        ids = listOf(mailEntity.remoteId),
                        fromAddress = fromAddress
                    )
                )
            }
        }
    }

    data class Delete(
        private val folderId: String,
        private val mailEntity: MailEntity,
        private val actionListener: ActionListener
    ) : MailListAction() {

        /**
         * Like the other list-based variants, this sends only this mail's id, never any other
         * selected items.
         */
        override fun perform() {
            with(actionListener) {
                onMailItemAction(
                    action = MailItemAction.Delete(ids = listOf(mailEntity.remoteId))
                )
            }
        }
    }

    data class Reply(
        private val folderId: String,
        private val mailEntity: MailEntity,
        private val actionListener: ActionListener
    ) : MailListAction() {

        /**
         * Unlike the other variants, this passes a single id rather than a list and also forwards
         * the stored folderId.
         */
        override fun perform() {
            with(actionListener) {
                onMailItemAction(
                    action = MailItemAction.Reply(
                        id = mailEntity.remoteId,
                        folderId = folderId
                    )
                )
            }
        }
    }
}
