/*
 * Builds the navigation directions for moves away from the mail list screen: to advanced search,
 * appointment detail, a more-actions sheet, a move-to-folder sheet, and three actions that carry
 * no arguments. Each private data class pairs a fixed action id with an arguments getter that
 * packs its fields into a Bundle under keys named like the fields. The receiving screen reads its
 * arguments back by those same keys, so renaming a key here breaks that screen. Callers reach the
 * classes only through the companion factory functions, because the classes are private.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import java.io.Serializable

/**
 * The private constructor means this type is never instantiated, and its companion object is its
 * only entry point.
 */
internal class ActionMailListFragmentDirections private constructor() {
    /**
     * Being a data class, two instances with equal queryState values compare equal and hash alike.
     */
    private data class ActionMailListFragmentToAdvancedSearchFragment(
        val queryState: AdvancedSearchQueryStateArgs,
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_mailListFragment_to_advancedSearchFragment

        @Suppress("CYCLOMATIC_COMPLEXITY_METHOD")
        override val arguments: Bundle
            get() {
                // The getter builds a fresh Bundle on every read of arguments, so changes to the
                // returned bundle never affect the directions object.
                val result = Bundle()
                // The class is tested, not the value, and Parcelable wins when a type implements
                // both interfaces. If AdvancedSearchQueryStateArgs implements neither,
                // construction still succeeds and the exception surfaces only when arguments is
                // read.
                if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                    result.putParcelable("queryState", this.queryState as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                    result.putSerializable("queryState", this.queryState as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        AdvancedSearchQueryStateArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                return result
            }
    }

    /**
     * recurStartTime and recurEndTime are the only optional fields and default to null; the rest
     * must be given.
     */
    private data class ActionMailListFragmentToAppointmentDetailFragment(
        val localId: String,
        val inviteId: String,
        val isRecurrence: Boolean,
        val recurDate: String,
        val mainIsRecurrence: Boolean,
        val mainInviteId: String,
        val recurStartTime: UserDateTime? = null,
        val recurEndTime: UserDateTime? = null,
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_mailListFragment_to_appointmentDetailFragment

        @Suppress("CYCLOMATIC_COMPLEXITY_METHOD")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("localId", this.localId)
                result.putString("inviteId", this.inviteId)
                result.putBoolean("isRecurrence", this.isRecurrence)
                result.putString("recurDate", this.recurDate)
                // The nullable cast lets a null recurStartTime be stored as a null entry under its
                // key. If UserDateTime were neither Parcelable nor Serializable, this key would be
                // omitted silently rather than throwing as the required arguments do.
                if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java)) {
                    result.putParcelable("recurStartTime", this.recurStartTime as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
                    result.putSerializable("recurStartTime", this.recurStartTime as Serializable?)
                }
                // Same type test as for recurStartTime, repeated so that both time keys follow the
                // same rule.
                if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java)) {
                    result.putParcelable("recurEndTime", this.recurEndTime as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
                    result.putSerializable("recurEndTime", this.recurEndTime as Serializable?)
                }
                // Keys are looked up by name, so the position of mainIsRecurrence and mainInviteId
                // after the time keys has no effect on the receiver.
                result.putBoolean("mainIsRecurrence", this.mainIsRecurrence)
                result.putString("mainInviteId", this.mainInviteId)
                return result
            }
    }

    /**
     * The defaults here, Theme.LIGHT and two false flags, repeat those of
     * actionMailListToMoreActions, so either call path yields the same arguments.
     */
    private data class ActionMailListFragmentToMoreActionsBottomSheetDialogFragment(
        val bottomActionType: BottomActionType,
        val detailTheme: Theme = Theme.LIGHT,
        val showAutoSize: Boolean = false,
        val showPrint: Boolean = false,
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_mailListFragment_to_moreActionsBottomSheetDialogFragment

        @Suppress("CYCLOMATIC_COMPLEXITY_METHOD")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(BottomActionType::class.java)) {
                    result.putParcelable("bottomActionType", this.bottomActionType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(BottomActionType::class.java)) {
                    result.putSerializable("bottomActionType", this.bottomActionType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        BottomActionType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // Unlike bottomActionType, detailTheme has no throwing branch. If Theme were
                // neither Parcelable nor Serializable, the key would be left out of the bundle.
                if (Parcelable::class.java.isAssignableFrom(Theme::class.java)) {
                    result.putParcelable("detailTheme", this.detailTheme as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Theme::class.java)) {
                    result.putSerializable("detailTheme", this.detailTheme as Serializable)
                }
                result.putBoolean("showAutoSize", this.showAutoSize)
                result.putBoolean("showPrint", this.showPrint)
                return result
            }
    }

    /**
     * ids carries a MailItemAction.MoveToFolder value and travels as one parcelable or
     * serializable entry, not as separate id values.
     */
    private data class ActionMailListFragmentToMoveFoldersBottomSheetDialogFragment(
        val ids: MailItemAction.MoveToFolder,
        val isDetailPage: Boolean,
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_mailListFragment_to_moveFoldersBottomSheetDialogFragment

        @Suppress("CYCLOMATIC_COMPLEXITY_METHOD")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(MailItemAction.MoveToFolder::class.java)) {
                    result.putParcelable("ids", this.ids as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MailItemAction.MoveToFolder::class.java)) {
                    result.putSerializable("ids", this.ids as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MailItemAction.MoveToFolder::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // isDetailPage travels as a plain boolean, with no type test needed.
                result.putBoolean("isDetailPage", this.isDetailPage)
                return result
            }
    }

    internal companion object {
        /**
         * For example, actionMailListToMoreActions(type) gives a bundle with detailTheme LIGHT and
         * both showAutoSize and showPrint false.
         */
        public fun actionMailListToMoreActions(
            bottomActionType: BottomActionType,
            detailTheme: Theme = Theme.LIGHT,
            showAutoSize: Boolean = false,
            showPrint: Boolean = false,
        ): NavDirections =
            ActionMailListFragmentToMoreActionsBottomSheetDialogFragment(
                bottomActionType,
                detailTheme,
                showAutoSize,
                showPrint,
            )

        /**
         * Named arguments bind each value to its field by name rather than by position.
         */
        public fun actionMailListToMoveFolders(
            ids: MailItemAction.MoveToFolder,
            isDetailPage: Boolean,
        ): NavDirections =
            ActionMailListFragmentToMoveFoldersBottomSheetDialogFragment(
                ids = ids,
                isDetailPage = isDetailPage,
            )

        public fun actionMailListToAdvancedSearch(queryState: AdvancedSearchQueryStateArgs): NavDirections =
            ActionMailListFragmentToAdvancedSearchFragment(queryState)

        /**
         * Parameters are passed in the data class's declaration order. recurStartTime and
         * recurEndTime come last, so callers may omit them.
         */
        public fun actionMailListToAppointmentDetail(
            localId: String,
            inviteId: String,
            isRecurrence: Boolean,
            recurDate: String,
            mainIsRecurrence: Boolean,
            mainInviteId: String,
            recurStartTime: UserDateTime? = null,
            recurEndTime: UserDateTime? = null,
        ): NavDirections =
            ActionMailListFragmentToAppointmentDetailFragment(
                localId,
                inviteId,
                isRecurrence,
                recurDate,
                mainIsRecurrence,
                mainInviteId,
                recurStartTime,
                recurEndTime,
            )

        /**
         * ActionOnlyNavDirections carries only the action id, and its arguments are an empty
         * Bundle.
         */
        public fun finalActionWithoutArgs(): NavDirections =
            ActionOnlyNavDirections(ViewIds.action_without_args_final)

        public fun leadingActionWithoutArgs(): NavDirections =
            ActionOnlyNavDirections(ViewIds.action_without_args_leading)

        public fun trailingActionWithoutArgs(): NavDirections =
            ActionOnlyNavDirections(ViewIds.action_without_args_trailing)
    }
}
