/*
 * Builds the navigation requests that take the appointment detail screen to eight destinations,
 * each pairing a fixed action id with a Bundle of arguments. Callers go through the companion
 * factory, which returns private data classes typed only as NavDirections, and the navigation
 * controller then reads actionId and arguments from them. Each arguments getter writes values
 * under fixed string keys that the destination must read back by the same names, as
 * GuestsFragmentArgs and RecurEventBottomSheetArgs do for "appointmentDetail" and "actionType".
 * For non-string values, the storage call is chosen by checking whether the declared type is
 * Parcelable or Serializable.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.model.UnreliableSenderDetailModel
import com.sysabex.yaaniemail.ui.calendar.enums.AppointmentRecurCancelOption
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogViewType
import com.sysabex.yaaniemail.utils.datetime.LocalDateWrapper
import com.sysabex.yaaniemail.widgets.participantdetaildialog.ParticipantDetailActionType
import java.io.Serializable
import java.util.Arrays

// Navigation actions leading away from the appointment detail screen.
class AppointmentDetailDirections private constructor() {
    /**
     * Carries the reply and subject text to the comment dialog; as a data class, two instances
     * with equal strings are equal.
     */
    private data class AnswerWithCommentAction(
        val answer: String,
        val subject: String,
    ) : NavDirections {
        /**
         * Fixed resource id of the navigation action; it must name an action that the navigation
         * graph defines for the current destination.
         */
        override val actionId = R.id.action_appointmentDetailFragment_to_appointmentAnswerWithCommentDialogFragment

        /**
         * A getter, not a stored value: every read builds a new Bundle from the current fields, so
         * changing one returned bundle does not affect the next read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // These keys must match the argument names the dialog reads, so renaming only one
                // side breaks the hand-off.
                result.putString("answer", this.answer)
                result.putString("subject", this.subject)
                return result
            }

        override fun toString(): String =
            "ActionAppointmentDetailFragmentToAppointmentAnswerWithCommentDialogFragment(answer=$answer, subject=$subject)"
    }

    private data class ConfirmationDialogAction(
        val viewType: ConfirmationDialogViewType,
    ) : NavDirections {
        override val actionId = R.id.action_appointmentDetailFragment_to_appointmentConfirmationDialogFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test checks the declared class, not the runtime value, so every instance
                // takes the same branch. Parcelable is checked first, so a type that is both is
                // stored as a parcelable. If the type is neither, every read of arguments throws
                // UnsupportedOperationException instead of returning a bundle.
                if (Parcelable::class.java.isAssignableFrom(ConfirmationDialogViewType::class.java)) {
                    result.putParcelable("viewType", this.viewType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ConfirmationDialogViewType::class.java)) {
                    result.putSerializable("viewType", this.viewType as Serializable)
                } else {
                    throw UnsupportedOperationException(ConfirmationDialogViewType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun toString(): String =
            "ActionAppointmentDetailFragmentToAppointmentConfirmationDialogFragment(viewType=$viewType)"
    }

    /**
     * Writes the same "answer" and "subject" keys as AnswerWithCommentAction, but sends them to
     * the actions bottom sheet through a different action id.
     */
    private data class DetailActionsBottomSheetAction(
        val answer: String,
        val subject: String,
    ) : NavDirections {
        override val actionId = R.id.action_appointmentDetailFragment_to_appointmentDetailActionsBottomSheet

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("answer", this.answer)
                result.putString("subject", this.subject)
                return result
            }

        /**
         * The string names the full navigation action rather than this private class.
         */
        override fun toString(): String =
            "ActionAppointmentDetailFragmentToAppointmentDetailActionsBottomSheet(answer=$answer, subject=$subject)"
    }

    /**
     * Sends the compose model to the edit sheet under "composeAppointmentModel", the same key that
     * ComposeAppointmentAction writes.
     */
    private data class EditEventBottomSheetAction(
        val composeAppointmentModel: ComposeAppointmentModel,
    ) : NavDirections {
        override val actionId = R.id.action_appointmentDetailFragment_to_appointmentDetailEditEventBottomSheet

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putParcelable("composeAppointmentModel", this.composeAppointmentModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putSerializable("composeAppointmentModel", this.composeAppointmentModel as Serializable)
                } else {
                    throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun toString(): String =
            "ActionAppointmentDetailFragmentToAppointmentDetailEditEventBottomSheet(composeAppointmentModel=$composeAppointmentModel)"
    }

    /**
     * Wraps one recurrence cancel option; its key "actionType" is the one
     * RecurEventBottomSheetArgs.fromBundle requires.
     */
    private data class RecurEventBottomSheetAction(
        val actionType: AppointmentRecurCancelOption,
    ) : NavDirections {
        override val actionId = R.id.action_appointmentDetailFragment_to_appointmentDetailRecurEventBottomSheet

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AppointmentRecurCancelOption::class.java)) {
                    result.putParcelable("actionType", this.actionType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AppointmentRecurCancelOption::class.java)) {
                    result.putSerializable("actionType", this.actionType as Serializable)
                } else {
                    throw UnsupportedOperationException(AppointmentRecurCancelOption::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun toString(): String =
            "ActionAppointmentDetailFragmentToAppointmentDetailRecurEventBottomSheet(actionType=$actionType)"
    }

    /**
     * Writes the "appointmentDetail" key that GuestsFragmentArgs.fromBundle requires; the field is
     * non-null, so that reader's null check never fires for bundles built here.
     */
    private data class GuestsFragmentAction(
        val appointmentDetail: AppointmentDetail,
    ) : NavDirections {
        override val actionId = R.id.action_appointmentDetailFragment_to_appointmentGuestsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AppointmentDetail::class.java)) {
                    result.putParcelable("appointmentDetail", this.appointmentDetail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AppointmentDetail::class.java)) {
                    result.putSerializable("appointmentDetail", this.appointmentDetail as Serializable)
                } else {
                    throw UnsupportedOperationException(AppointmentDetail::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun toString(): String =
            "ActionAppointmentDetailFragmentToAppointmentGuestsFragment(appointmentDetail=$appointmentDetail)"
    }

    /**
     * Unlike the other actions, this one carries an optional second value next to the required
     * model.
     */
    private data class ComposeAppointmentAction(
        val composeAppointmentModel: ComposeAppointmentModel,
        val startDate: LocalDateWrapper?,
    ) : NavDirections {
        override val actionId = R.id.action_appointmentDetailFragment_to_composeAppointmentFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putParcelable("composeAppointmentModel", this.composeAppointmentModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putSerializable("composeAppointmentModel", this.composeAppointmentModel as Serializable)
                } else {
                    throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The optional start date is only stored when its type can be put into a bundle.
                if (Parcelable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
                    // When startDate is null, the key is still written with a null value, so the
                    // destination finds the key present but null rather than missing.
                    result.putParcelable("startDate", this.startDate as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
                    result.putSerializable("startDate", this.startDate as Serializable?)
                }
                return result
            }

        override fun toString(): String =
            "ActionAppointmentDetailFragmentToComposeAppointmentFragment(composeAppointmentModel=$composeAppointmentModel, startDate=$startDate)"
    }

    /**
     * Holds a required header participant, an optional sender-detail model and an array of action
     * types, each written under its own key.
     */
    private data class ParticipantDetailDialogAction(
        val headerParticipant: Participant,
        val unreliableSenderDetailModel: UnreliableSenderDetailModel?,
        val actions: Array<ParticipantDetailActionType>,
    ) : NavDirections {
        override val actionId = R.id.action_appointmentDetailFragment_to_participantDetailDialogFragment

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
                if (Parcelable::class.java.isAssignableFrom(UnreliableSenderDetailModel::class.java)) {
                    // The nullable model is cast to a nullable type, so null is stored as a null
                    // entry. Unlike startDate, an unsupported type here throws even when the value
                    // is null.
                    result.putParcelable("unreliableSenderDetailModel", this.unreliableSenderDetailModel as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UnreliableSenderDetailModel::class.java)) {
                    result.putSerializable("unreliableSenderDetailModel", this.unreliableSenderDetailModel as Serializable?)
                } else {
                    throw UnsupportedOperationException(UnreliableSenderDetailModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // putParcelableArray accepts this array only because its element type is
                // Parcelable.
                result.putParcelableArray("actions", this.actions)
                return result
            }

        // The actions array is compared by reference.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParticipantDetailDialogAction) return false
            if (this.headerParticipant != other.headerParticipant) return false
            if (this.unreliableSenderDetailModel != other.unreliableSenderDetailModel) return false
            if (this.actions != other.actions) return false
            return true
        }

        /**
         * Arrays.toString prints the elements; plain string interpolation of an array would show
         * only its type and identity hash.
         */
        override fun toString(): String =
            "ActionAppointmentDetailFragmentToParticipantDetailDialogFragment(headerParticipant=$headerParticipant, unreliableSenderDetailModel=$unreliableSenderDetailModel, actions=${Arrays.toString(actions)})"
    }

    /**
     * This factory is the only way to create these actions, because each action class is private
     * and each function returns it typed as NavDirections. The outer class has a private
     * constructor, so it cannot be instantiated from outside.
     */
    companion object ActionFactory {
        fun toAnswerWithCommentDialog(answer: String, subject: String): NavDirections = AnswerWithCommentAction(answer, subject)
        fun toConfirmationDialog(viewType: ConfirmationDialogViewType): NavDirections = ConfirmationDialogAction(viewType)
        fun toDetailActionsBottomSheet(answer: String, subject: String): NavDirections = DetailActionsBottomSheetAction(answer, subject)
        fun toEditEventBottomSheet(composeAppointmentModel: ComposeAppointmentModel): NavDirections = EditEventBottomSheetAction(composeAppointmentModel)
        fun toRecurEventBottomSheet(actionType: AppointmentRecurCancelOption): NavDirections = RecurEventBottomSheetAction(actionType)
        fun toGuestsFragment(appointmentDetail: AppointmentDetail): NavDirections = GuestsFragmentAction(appointmentDetail)
        /**
         * startDate defaults to null, so callers may omit it; the bundle then holds "startDate"
         * with a null value whenever the type check passes.
         */
        fun toComposeAppointment(composeAppointmentModel: ComposeAppointmentModel, startDate: LocalDateWrapper? = null): NavDirections = ComposeAppointmentAction(composeAppointmentModel, startDate)
        /**
         * The array is kept as passed, with no copy made here, so two actions are equal only when
         * they share the same array instance.
         */
        fun toParticipantDetailDialog(headerParticipant: Participant, unreliableSenderDetailModel: UnreliableSenderDetailModel?, actions: Array<ParticipantDetailActionType>): NavDirections = ParticipantDetailDialogAction(headerParticipant, unreliableSenderDetailModel, actions)
    }
}
