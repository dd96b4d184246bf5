/*
 * Builds the navigation requests that leave the mail detail screen. Each private data class
 * implements NavDirections by pairing a fixed action id from ViewIds with a Bundle of its fields.
 * Callers reach these classes only through the companion factory functions, which return the plain
 * NavDirections interface. The string keys written here must match what each destination reads
 * back; for example, "unsubscribeUrl" is read by UnsubscribeWebViewFragmentArgs.fromBundle.
 * Classes that hold arrays write their own equals and hashCode instead of using the generated
 * ones.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.model.UnreliableSenderDetailModel
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import com.sysabex.yaaniemail.widgets.participantdetaildialog.ParticipantDetailActionType
import java.io.Serializable
import java.util.Arrays

/**
 * Has no instance members and is used only through its companion object.
 */
class MailDetailFragmentDirections {
    private data class AppointmentAnswerWithCommentAction(
        val answer: String,
        val subject: String
    ) : NavDirections {
        /**
         * The action id is a constant for the class and does not depend on the argument values.
         */
        override val actionId: Int = ViewIds.actionAppointmentAnswerWithComment
        /**
         * Because this is a getter, a new Bundle is built on every read, so changing a returned
         * Bundle never changes this object or later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("answer", this.answer)
                result.putString("subject", this.subject)
                return result
            }

        override fun toString(): String =
            "ActionMailDetailFragmentToAppointmentAnswerWithCommentDialogFragment(answer=$answer, subject=$subject)"
    }

    /**
     * Writes the same two keys as AppointmentAnswerWithCommentAction and differs from it only in
     * the action id, so the destination alone decides how answer and subject are used.
     */
    private data class AppointmentDetailActionsAction(
        val answer: String,
        val subject: String
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionAppointmentDetailActions
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("answer", this.answer)
                result.putString("subject", this.subject)
                return result
            }

        override fun toString(): String =
            "ActionMailDetailFragmentToAppointmentDetailActionsBottomSheet(answer=$answer, subject=$subject)"
    }

    private data class BottomSheetAction(
        val bottomSheetItems: Array<BottomSheetActionItem>
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionBottomSheet
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This call compiles only because BottomSheetActionItem is a Parcelable type, so
                // the array is stored as a Parcelable array under "bottomSheetItems".
                result.putParcelableArray("bottomSheetItems", this.bottomSheetItems)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes rejects null and any object of another class before the
            // cast below.
            if (other?.javaClass != javaClass) return false

            other as BottomSheetAction

            if (bottomSheetItems != other.bottomSheetItems) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash is computed from the array's elements through contentHashCode rather than
            // from the array object itself.
            return bottomSheetItems.contentHashCode()
        }

        override fun toString(): String =
            "ActionMailDetailFragmentToBottomSheetDialogFragment(bottomSheetItems=" + Arrays.toString(bottomSheetItems) + ")"
    }

    private data class InlineImageDownloadAction(
        val inlineImageDownloadItem: InlineImageDownloadItem,
        val bottomSheetItem: Array<BottomSheetActionItem>
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionInlineImageDownload
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The branch is chosen from the declared class, not from the value, and Parcelable
                // is tried first. A type that implements both interfaces is therefore stored with
                // putParcelable. If it implements neither, the exception is thrown only when
                // arguments is read, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(InlineImageDownloadItem::class.java)) {
                    result.putParcelable("inlineImageDownloadItem", this.inlineImageDownloadItem as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(InlineImageDownloadItem::class.java)) {
                    result.putSerializable("inlineImageDownloadItem", this.inlineImageDownloadItem as Serializable)
                } else {
                    throw UnsupportedOperationException(InlineImageDownloadItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key here is the singular "bottomSheetItem", unlike "bottomSheetItems" in
                // BottomSheetAction, so the destination must read this exact spelling.
                result.putParcelableArray("bottomSheetItem", this.bottomSheetItem)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as InlineImageDownloadAction

            if (inlineImageDownloadItem != other.inlineImageDownloadItem) return false
            if (bottomSheetItem != other.bottomSheetItem) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the field hashes with the usual multiplier of 31. For example, an item hash
            // of 2 and an array content hash of 5 give 31 * 2 + 5 = 67.
            var result = inlineImageDownloadItem.hashCode()
            result = 31 * result + bottomSheetItem.contentHashCode()
            return result
        }

        override fun toString(): String =
            "ActionMailDetailFragmentToInlineImageDownloadBottomSheetFragment(inlineImageDownloadItem=" + inlineImageDownloadItem +
                ", bottomSheetItem=" + Arrays.toString(bottomSheetItem) + ")"
    }

    private data class MoreActionsAction(
        val bottomActionType: BottomActionType,
        val detailTheme: Theme,
        val showAutoSize: Boolean,
        val showPrint: Boolean
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionMoreActions
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(BottomActionType::class.java)) {
                    result.putParcelable("bottomActionType", this.bottomActionType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(BottomActionType::class.java)) {
                    result.putSerializable("bottomActionType", this.bottomActionType as Serializable)
                } else {
                    throw UnsupportedOperationException(BottomActionType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike the other checks in this file, this one has no else branch. If Theme were
                // neither Parcelable nor Serializable, "detailTheme" would be left out of the
                // Bundle and no exception would be thrown.
                if (Parcelable::class.java.isAssignableFrom(Theme::class.java)) {
                    result.putParcelable("detailTheme", this.detailTheme as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Theme::class.java)) {
                    result.putSerializable("detailTheme", this.detailTheme as Serializable)
                }
                // The two flags are stored as plain booleans, so the destination can read them
                // without a class loader.
                result.putBoolean("showAutoSize", this.showAutoSize)
                result.putBoolean("showPrint", this.showPrint)
                return result
            }

        override fun toString(): String =
            "ActionMailDetailFragmentToMoreActionsBottomSheetDialogFragment(bottomActionType=$bottomActionType, detailTheme=$detailTheme, showAutoSize=$showAutoSize, showPrint=$showPrint)"
    }

    /**
     * Passes a whole MailItemAction.MoveToFolder object under the key "ids", plus a flag telling
     * the destination whether the request came from the detail page.
     */
    private data class MoveFoldersAction(
        val ids: MailItemAction.MoveToFolder,
        val isDetailPage: Boolean
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionMoveFolders
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(MailItemAction.MoveToFolder::class.java)) {
                    // The MoveToFolder value must be Parcelable or Serializable; otherwise,
                    // reading arguments throws UnsupportedOperationException.
                    result.putParcelable("ids", this.ids as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MailItemAction.MoveToFolder::class.java)) {
                    result.putSerializable("ids", this.ids as Serializable)
                } else {
                    throw UnsupportedOperationException(MailItemAction.MoveToFolder::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("isDetailPage", this.isDetailPage)
                return result
            }

        override fun toString(): String =
            "ActionMailDetailFragmentToMoveFoldersBottomSheetDialogFragment(ids=$ids, isDetailPage=$isDetailPage)"
    }

    private data class ParticipantDetailAction(
        val headerParticipant: Participant,
        val unreliableSenderDetailModel: UnreliableSenderDetailModel?,
        val actions: Array<ParticipantDetailActionType?>
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionParticipantDetail
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Participant::class.java)) {
                    result.putParcelable("headerParticipant", this.headerParticipant as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Participant::class.java)) {
                    result.putSerializable("headerParticipant", this.headerParticipant as Serializable)
                } else {
                    throw UnsupportedOperationException(Participant::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The branch again depends only on the class, so a null
                // unreliableSenderDetailModel passes through the nullable cast and is stored as a
                // null entry under its key.
                if (Parcelable::class.java.isAssignableFrom(UnreliableSenderDetailModel::class.java)) {
                    result.putParcelable("unreliableSenderDetailModel", this.unreliableSenderDetailModel as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UnreliableSenderDetailModel::class.java)) {
                    result.putSerializable("unreliableSenderDetailModel", this.unreliableSenderDetailModel as Serializable?)
                } else {
                    throw UnsupportedOperationException(UnreliableSenderDetailModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The elements of actions may be null, and putParcelableArray keeps those null
                // slots in the stored array.
                result.putParcelableArray("actions", this.actions)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ParticipantDetailAction

            if (headerParticipant != other.headerParticipant) return false
            if (unreliableSenderDetailModel != other.unreliableSenderDetailModel) return false
            if (actions != other.actions) return false

            return true
        }

        override fun hashCode(): Int {
            var result = headerParticipant.hashCode()
            // A null unreliableSenderDetailModel adds 0 to the hash, so actions that differ only
            // by a null model still get stable hashes.
            result = 31 * result + (unreliableSenderDetailModel?.hashCode() ?: 0)
            result = 31 * result + actions.contentHashCode()
            return result
        }

        override fun toString(): String =
            "ActionMailDetailFragmentToParticipantDetailDialogFragment(headerParticipant=" + headerParticipant +
                ", unreliableSenderDetailModel=" + unreliableSenderDetailModel + ", actions=" + Arrays.toString(actions) + ")"
    }

    private data class UnsubscribeWebviewAction(
        val unsubscribeUrl: String
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionUnsubscribeWebview
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This key must stay "unsubscribeUrl", because
                // UnsubscribeWebViewFragmentArgs.fromBundle throws if it is missing.
                result.putString("unsubscribeUrl", this.unsubscribeUrl)
                return result
            }

        override fun toString(): String =
            "ActionMailDetailFragmentToUnsubcribeWebviewFragment(unsubscribeUrl=$unsubscribeUrl)"
    }

    /**
     * The factories return NavDirections, so callers can hand the result to navigation but cannot
     * read or copy the concrete fields.
     */
    companion object {
        fun actionAppointmentAnswerWithComment(answer: String, subject: String): NavDirections = AppointmentAnswerWithCommentAction(answer, subject)

        fun actionAppointmentDetailActions(answer: String, subject: String): NavDirections = AppointmentDetailActionsAction(answer, subject)

        /**
         * The array is stored by reference, so changes a caller makes to it before arguments is
         * read show up in the Bundle.
         */
        fun actionBottomSheet(bottomSheetItems: Array<BottomSheetActionItem>): NavDirections = BottomSheetAction(bottomSheetItems)

        fun actionInlineImageDownload(inlineImageDownloadItem: InlineImageDownloadItem, bottomSheetItem: Array<BottomSheetActionItem>): NavDirections = InlineImageDownloadAction(inlineImageDownloadItem, bottomSheetItem)

        fun actionMoreActions(
            bottomActionType: BottomActionType,
            detailTheme: Theme,
            showAutoSize: Boolean,
            showPrint: Boolean
        ): NavDirections = MoreActionsAction(bottomActionType, detailTheme, showAutoSize, showPrint)

        fun actionMoveFolders(ids: MailItemAction.MoveToFolder, isDetailPage: Boolean): NavDirections = MoveFoldersAction(ids, isDetailPage)

        /**
         * The participant detail model may be null, but headerParticipant and the actions array
         * are required.
         */
        fun actionParticipantDetail(
            headerParticipant: Participant,
            unreliableSenderDetailModel: UnreliableSenderDetailModel?,
            actions: Array<ParticipantDetailActionType?>
        ): NavDirections = ParticipantDetailAction(headerParticipant, unreliableSenderDetailModel, actions)

        fun actionUnsubscribeWebview(unsubscribeUrl: String): NavDirections = UnsubscribeWebviewAction(unsubscribeUrl)
    }
}
