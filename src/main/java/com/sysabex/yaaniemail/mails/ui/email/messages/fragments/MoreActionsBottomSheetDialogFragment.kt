/*
 * Shows a bottom sheet of message actions built from the navigation arguments, and returns the
 * chosen one to the screen below it. buildActions branches on the BottomActionType it receives and
 * adds each entry only when the folder-capability checks allow it. It then appends the auto-size
 * and print entries, which apply to every type. On a click, finishWithAction writes the result
 * into the previous back stack entry's saved state handle and then pops this sheet. The key and
 * payload shape depend on the same action type, so the receiving screen must observe those keys to
 * get the result.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import adapters.MoreActionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.data.types.MarkAsSpamPolicy
import com.sysabex.yaaniemail.extensions.popBackStackFrom
import com.sysabex.yaaniemail.mails.databinding.FragmentMoreActionsBottomSheetBinding
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.MoreActionsBottomSheetEnum
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import com.sysabex.yaaniemail.ui.theme.Theme
import folders.canBeFlagged
import folders.canBeForwarded
import folders.canBeMarkedAsRead
import folders.canBeMoved
import folders.markAsSpamPolicy
import resources.IdRes
import resources.DatePickerThemeRes

/**
 * BottomSheetDialog responsible for displaying "More Actions" for selected messages or individual message details
 * To update actions cases, update [buildActions] To add new actions, update [MoreActionsBottomSheetEnum]
 */
class MoreActionsBottomSheetDialogFragment : BaseBottomSheetFragment() {
    /**
     * These keys are the contract with the screen below. It reads the chosen action from its own
     * saved state handle under one of them, so renaming them breaks result delivery.
     */
    companion object {
        /**
         * Key for the result of the more action bottom sheet
         */
        const val MORE_ACTION_BOTTOM_SHEET_ACTION_KEY =
            "moreActionBottomSheetAction"

        /**
         * Key for the result of the more action bottom sheet for a single item
         */
        const val MORE_ACTION_SINGLE_ITEM_KEY =
            "moreActionSingleItemKey"
    }

    /**
     * Sets the theme overlay used for the dialog window of this sheet.
     */
    override fun getTheme(): Int {
        return DatePickerThemeRes.ThemeOverlay_App_BottomSheetDialog
    }

    /**
     * Built with CreateMethod.BIND, so the delegate binds to the view returned by onCreateView
     * rather than inflating its own. onCreateView must therefore inflate this same layout.
     */
    private val binding
            by viewBinding<FragmentMoreActionsBottomSheetBinding>(CreateMethod.BIND)

    /**
     * Supplies bottomActionType, theme, isPrintVisible and isAutoSizeVisible, which together
     * decide which entries appear and how the result is sent.
     */
    private val args: MoreActionsBottomSheetArgs by navArgs()

    /**
     * Inflates without attaching to the container and returns the root, which the binding delegate
     * above then binds to.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        FragmentMoreActionsBottomSheetBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action list is built once here and handed to the adapter. A click forwards the
        // tapped entry straight to finishWithAction, which also closes the sheet.
        MoreActionsAdapter(
            actions = buildActions(),
            onItemClicked = { selectedAction -> finishWithAction(selectedAction) },
        ).apply {
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.adapter = this
        }
    }

    /**
     * Entries appear in the order they are added, so the position of each addition sets the
     * display order.
     */
    private fun buildActions(): List<MoreActionsBottomSheetEnum> {
        val actions = mutableListOf<MoreActionsBottomSheetEnum>()
        when (val type = args.bottomActionType) {
            is BottomActionType.ToolbarMultiSelectionMore -> {
                // The safe call plus `== true` treats a null folder type as "not allowed". Both
                // FLAG and UNFLAG are offered because a multi-selection is given no single flag
                // state.
                if (type.folderType?.canBeFlagged() == true) {
                    actions += MoreActionsBottomSheetEnum.FLAG
                    actions += MoreActionsBottomSheetEnum.UNFLAG
                }
                if (type.folderType?.canBeMarkedAsRead() == true) {
                    actions += MoreActionsBottomSheetEnum.READ
                    actions += MoreActionsBottomSheetEnum.UNREAD
                }
                if (type.folderType?.canBeMoved() == true) {
                    actions += MoreActionsBottomSheetEnum.MOVE_TO
                }
                when (type.folderType.markAsSpamPolicy()) {
                    MarkAsSpamPolicy.MARK_AS_SPAM -> actions += MoreActionsBottomSheetEnum.MARK_AS_SPAM
                    MarkAsSpamPolicy.UNMARK_AS_SPAM -> actions += MoreActionsBottomSheetEnum.UNMARK_AS_SPAM
                    MarkAsSpamPolicy.NONE -> Unit
                }

                /// Select / deselect all action
                if (type.isDeselectVisible) {
                    // Exactly one of select-all and deselect-all is added, chosen by
                    // isDeselectVisible.
                    actions += MoreActionsBottomSheetEnum.DESELECT_ALL
                } else {
                    actions += MoreActionsBottomSheetEnum.SELECT_ALL
                }
            }
            is BottomActionType.SwipeMoreAction -> {
                // Reply-all is added for every swipe action without a folder check, so it is
                // always the first entry for this type.
                actions += MoreActionsBottomSheetEnum.REPLY_ALL
                if (type.folderType.canBeForwarded()) {
                    actions += MoreActionsBottomSheetEnum.FORWARD
                }
                if (type.folderType.canBeMoved()) {
                    actions += MoreActionsBottomSheetEnum.MOVE_TO
                }
                if (type.canEmailBeBlocked) {
                    actions += MoreActionsBottomSheetEnum.BLOCK_SENDER
                }
                when (type.folderType.markAsSpamPolicy()) {
                    MarkAsSpamPolicy.MARK_AS_SPAM -> actions += MoreActionsBottomSheetEnum.MARK_AS_SPAM
                    MarkAsSpamPolicy.UNMARK_AS_SPAM -> actions += MoreActionsBottomSheetEnum.UNMARK_AS_SPAM
                    MarkAsSpamPolicy.NONE -> Unit
                }
            }
            is BottomActionType.ToolbarMultiSelectionReadUnread -> {
                if (type.folderType.canBeMarkedAsRead()) {
                    actions += MoreActionsBottomSheetEnum.READ
                    actions += MoreActionsBottomSheetEnum.UNREAD
                }
            }
            is BottomActionType.DetailToolbarStatus -> {
                /// Flag action
                if (type.isFlagged != null && type.folderType.canBeFlagged()) {
                    // Only the opposite of the current state is offered, and a null isFlagged adds
                    // neither entry. For example, a flagged message in a flaggable folder shows
                    // only UNFLAG.
                    if (type.isFlagged) {
                        actions += MoreActionsBottomSheetEnum.UNFLAG
                    } else {
                        actions += MoreActionsBottomSheetEnum.FLAG
                    }
                }
                /// Read / unread action
                if (type.isRead != null && type.folderType.canBeMarkedAsRead()) {
                    // Works like the flag case: a read message offers UNREAD, an unread one offers
                    // READ, and null offers neither.
                    if (type.isRead) {
                        actions += MoreActionsBottomSheetEnum.UNREAD
                    } else {
                        actions += MoreActionsBottomSheetEnum.READ
                    }
                }
                /// Move to
                if (type.folderType.canBeMoved()) {
                    actions += MoreActionsBottomSheetEnum.MOVE_TO
                }
                /// Block sender
                if (type.shouldAddBlockSenderAction == true) {
                    // The `== true` comparison means a null value adds no block entry.
                    actions += MoreActionsBottomSheetEnum.BLOCK_SENDER
                }
                when (type.folderType.markAsSpamPolicy()) {
                    MarkAsSpamPolicy.MARK_AS_SPAM -> actions += MoreActionsBottomSheetEnum.MARK_AS_SPAM
                    MarkAsSpamPolicy.UNMARK_AS_SPAM -> actions += MoreActionsBottomSheetEnum.UNMARK_AS_SPAM
                    MarkAsSpamPolicy.NONE -> Unit
                }
                if (args.isPrintVisible) {
                    actions += MoreActionsBottomSheetEnum.CREATE_MEETING_FROM_MESSAGE
                }
                // Offers the appearance opposite to the one in effect. Theme values not listed add
                // nothing.
                when (args.theme) {
                    Theme.LIGHT -> {
                        actions += MoreActionsBottomSheetEnum.VIEW_IN_DARK_APPEARANCE
                    }

                    Theme.SYSTEM_DEFAULT -> {
                        // Masks uiMode down to its night bits. For example, when the system is in
                        // night mode the masked value equals UI_MODE_NIGHT_YES, so the light
                        // appearance entry is offered.
                        val isDarkTheme = (resources.configuration.uiMode and
                                android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES
                        if (isDarkTheme) {
                            actions += MoreActionsBottomSheetEnum.VIEW_IN_LIGHT_APPEARANCE
                        } else {
                            actions += MoreActionsBottomSheetEnum.VIEW_IN_DARK_APPEARANCE
                        }
                    }

                    Theme.DARK -> {
                        actions += MoreActionsBottomSheetEnum.VIEW_IN_LIGHT_APPEARANCE
                    }

                    else -> Unit
                }
            }
        }

        // These two checks run after the type-specific branch for every action type, so auto-size
        // and print always come last.
        if (args.isAutoSizeVisible) {
            actions += MoreActionsBottomSheetEnum.AUTO_SIZE
        }

        if (args.isPrintVisible) {
            actions += MoreActionsBottomSheetEnum.PRINT
        }

        return actions
    }

    /**
     * Sends the result before navigating. The key and payload depend on the action type, and the
     * receiver must handle each shape.
     */
    private fun finishWithAction(action: MoreActionsBottomSheetEnum) {
        // Despite its name, this variable holds the BottomActionType, not a folder type.
        when (val folderType = args.bottomActionType) {
            is BottomActionType.SwipeMoreAction -> {
                /// Save the action to the saved state handle from back stack
                findNavController()
                    .previousBackStackEntry
                    ?.savedStateHandle
                    ?.set(MORE_ACTION_SINGLE_ITEM_KEY, action to folderType)
            }

            is BottomActionType.DetailToolbarStatus -> {
                // Under the same key, a null remoteId sends the bare action, while any other value
                // sends the action paired with the type. The receiver has to accept both shapes.
                when (folderType.remoteId) {
                    null -> {
                        /// Save the action to the saved state handle from back stack
                        findNavController()
                            .previousBackStackEntry
                            ?.savedStateHandle
                            ?.set(MORE_ACTION_BOTTOM_SHEET_ACTION_KEY, action)
                    }
                    else -> {
                        /// Save the action to the saved state handle from back stack
                        findNavController()
                            .previousBackStackEntry
                            ?.savedStateHandle
                            ?.set(
                                MORE_ACTION_BOTTOM_SHEET_ACTION_KEY,
                                action to folderType,
                            )
                    }
                }
            }

            is BottomActionType.ToolbarMultiSelectionMore,
            is BottomActionType.ToolbarMultiSelectionReadUnread -> {
                /// Save the action to the saved state handle from back stack
                findNavController()
                    .previousBackStackEntry
                    ?.savedStateHandle
                    ?.set(MORE_ACTION_BOTTOM_SHEET_ACTION_KEY, action)
            }
        }
        // Runs after the result is written so the screen below can read it when it resumes. If
        // previousBackStackEntry was null, the safe-call chain skipped the write and the sheet
        // still closes with no result.
        popBackStackFrom(
            navController = findNavController(),
            destinationId = IdRes.moreActionsBottomSheetDestination,
        )
    }
}
