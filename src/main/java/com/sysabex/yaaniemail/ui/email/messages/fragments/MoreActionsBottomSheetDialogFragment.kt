/*
 * Builds a bottom sheet of mail actions, decides which entries appear from the BottomActionType
 * passed in the navigation arguments and from folder rules, and hands the tapped action back to
 * the screen beneath it. onViewCreated wires one click handler onto all sixteen item views,
 * applies the auto-size and print flags, then sends control to one of four visibility methods.
 * Those methods ask MailFolder whether flag, read/unread, move, forward and spam entries fit the
 * folder. A tap writes either the bare action or an action-to-remoteId pair into the previous back
 * stack entry's savedStateHandle, under one of the two companion keys, and then pops the sheet.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.enums.MailFolder.MarkAsSpamPolicy
import com.sysabex.yaaniemail.databinding.FragmentMoreActionsBottomSheetBinding
import com.sysabex.yaaniemail.extensions.navigate
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.ui.email.messages.enums.MoreActionsEnum
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MoreActionsBottomSheetDialogFragment : BottomSheetDialogFragment() {

  /**
   * CreateMethod.BIND binds to the view that onCreateView returns, so onCreateView has to inflate
   * this same layout itself.
   */
  private val binding: FragmentMoreActionsBottomSheetBinding by viewBinding(CreateMethod.BIND)
  /**
   * Scoped to the activity, so currentFolderId, isLoadingMore and the blocked-sender lookup come
   * from the mail list state the activity's other fragments share.
   */
  private val viewModel: MailListViewModel by activityViewModel()
  private val navArgs: MoreActionsBottomSheetDialogFragmentArgs by navArgs()

  override fun getTheme(): Int {
    return R.style.ButtonSheetDialogTheme
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(
      R.layout.fragment_more_actions_bottom_sheet,
      container, false
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setClickListeners()

    // These two flags are applied for every action type, before the type-specific methods add
    // their entries.
    binding.revertAutoSize.isVisible = navArgs.showAutoSize
    binding.print.isVisible = navArgs.showPrint

    // ToolbarMultiSelectionReadUnread is matched without is because it is a single object; the
    // other three carry data that the branches read.
    when (val bottomActionType = navArgs.bottomActionType) {
      is BottomActionType.ToolbarMultiSelectionMore -> {
        setToolbarMultiSelectionActions(bottomActionType.isDeselectVisible)
      }

      is BottomActionType.SwipeMoreAction -> {
        setSwipeMoreActionsVisibility(bottomActionType.fromAddress)
      }

      BottomActionType.ToolbarMultiSelectionReadUnread -> {
        setReadUnreadActionsVisibility()
      }

      is BottomActionType.DetailToolbarStatus -> {
        setDetailToolbarActionsVisibility(
          bottomActionType.isRead,
          bottomActionType.isFlagged,
          bottomActionType.folderId,
          bottomActionType.shouldAddBlockSenderAction
        )
      }
    }


  }

  /**
   * Shows exactly one of select-all and deselect-all, then adds the folder-gated bulk actions.
   * Both flag and unflag are offered because no per-mail flag state reaches this method.
   */
  private fun setToolbarMultiSelectionActions(
    isDeselectVisibleArg: Boolean?
  ) {
    // A null argument falls back to the view model's isLoadingMore (set while every loaded mail is
    // selected). An explicit true or false from the caller always wins.
    val isDeselectVisible = isDeselectVisibleArg ?: viewModel.isLoadingMore

    if (isDeselectVisible) {
      binding.selectAll.setGone()
      binding.deselectAll.showWithFade()
    } else {
      binding.selectAll.showWithFade()
      binding.deselectAll.setGone()
    }

    if (MailFolder.shouldShowFlagActions(viewModel.currentFolderId)) {
      binding.unflag.showWithFade()
      binding.flag.showWithFade()
    }

    if (MailFolder.shouldShowReadUnreadActions(viewModel.currentFolderId)) {
      binding.read.showWithFade()
    }

    if (MailFolder.shouldShowReadUnreadActions(viewModel.currentFolderId)) {
      binding.unread.showWithFade()
    }

    if (MailFolder.shouldShowMoveToAction(viewModel.currentFolderId)) {
      binding.moveTo.showWithFade()
    }

    // At most one spam entry appears; any other policy value adds neither.
    when (MailFolder.getMarkAsSpamPolicy(viewModel.currentFolderId)) {
      MarkAsSpamPolicy.MARK_AS_SPAM -> binding.markAsSpam.showWithFade()
      MarkAsSpamPolicy.UNMARK_AS_SPAM -> binding.unmarkAs.showWithFade()
      else -> Unit
    }

  }

  /**
   * Read and unread appear together or not at all; this type adds no other entries.
   */
  private fun setReadUnreadActionsVisibility() {
    if (MailFolder.shouldShowReadUnreadActions(viewModel.currentFolderId)) {
      binding.read.showWithFade()
      binding.unread.showWithFade()
    }
  }

  /**
   * Reply-all is always offered for a swiped mail. Forward and move-to depend on the current
   * folder, and block-sender is resolved from the sender address.
   */
  private fun setSwipeMoreActionsVisibility(fromAddress: String) {
    binding.replyAll.showWithFade()

    if (MailFolder.shouldShowForwardAction(viewModel.currentFolderId)) {
      binding.forward.showWithFade()
    }

    if (MailFolder.shouldShowMoveToAction(viewModel.currentFolderId)) {
      binding.moveTo.showWithFade()
    }

    // The observer is bound to viewLifecycleOwner, so it stops with the sheet's view. Each emitted
    // value sets visibility directly, so block-sender can appear or vanish after the sheet has
    // opened.
    viewModel.isSenderBlocked(fromAddress).observe(viewLifecycleOwner) {
      binding.blockSender.isVisible = it
    }

    when (MailFolder.getMarkAsSpamPolicy(viewModel.currentFolderId)) {
      MarkAsSpamPolicy.MARK_AS_SPAM -> binding.markAsSpam.showWithFade()
      MarkAsSpamPolicy.UNMARK_AS_SPAM -> binding.unmarkAs.showWithFade()
      else -> Unit
    }

  }

  private fun setClickListeners() {
    binding.apply {
      listOf(
        revertAutoSize,
        flag,
        unflag,
        read,
        unread,
        markAsSpam,
        unmarkAs,
        moveTo,
        forward,
        replyAll,
        blockSender,
        selectAll,
        deselectAll,
        viewInLightAppearance,
        viewInDarkAppearance,
        print
      ).onEach { layout ->
        layout.setOnClickListenerWith {
          // Views are matched by identity against the binding's fields. A view added to the list
          // without a branch here reaches the else and throws IllegalArgumentException on tap.
          val moreActionEnum = when (layout) {
            revertAutoSize -> MoreActionsEnum.AUTO_SIZE
            flag -> MoreActionsEnum.FLAG
            unflag -> MoreActionsEnum.UNFLAG
            read -> MoreActionsEnum.READ
            unread -> MoreActionsEnum.UNREAD
            markAsSpam -> MoreActionsEnum.MARK_AS_SPAM
            unmarkAs -> MoreActionsEnum.UNMARK_AS_SPAM
            moveTo -> MoreActionsEnum.MOVE_TO
            forward -> MoreActionsEnum.FORWARD
            replyAll -> MoreActionsEnum.REPLY_ALL
            blockSender -> MoreActionsEnum.BLOCK_SENDER
            selectAll -> MoreActionsEnum.SELECT_ALL
            deselectAll -> MoreActionsEnum.DESELECT_ALL
            viewInLightAppearance -> MoreActionsEnum.VIEW_IN_LIGHT_APPEARANCE
            viewInDarkAppearance -> MoreActionsEnum.VIEW_IN_DARK_APPEARANCE
            print -> MoreActionsEnum.PRINT
            else -> throw IllegalArgumentException("unknown item")
          }

          // Only a swipe carries a remoteId; every other action type yields null here and takes
          // the else branch.
          val remoteId = (navArgs.bottomActionType as? BottomActionType.SwipeMoreAction)?.remoteId

          // A swipe action targets a single mail, so its id travels with the chosen action
          if (remoteId != null) {
            // The pair goes to the entry under the sheet (the screen that opened it). Whoever
            // listens must read it from that entry's savedStateHandle under this key and expect an
            // enum-to-remoteId pair.
            findNavController().previousBackStackEntry?.savedStateHandle?.set(
              MORE_ACTION_SINGLE_ITEM_KEY, moreActionEnum to remoteId
            )
          } else {
            // Multi-selection and detail actions send the enum alone, and the listener applies it
            // to whatever that screen has in scope.
            findNavController().previousBackStackEntry?.savedStateHandle?.set(
              MORE_ACTION_BOTTOM_SHEET_ACTION_KEY,
              moreActionEnum,
            )
          }


          // The result is written before popping, while the opening screen is still the previous
          // back stack entry.
          navigate(findNavController(), R.id.popBackDestination)
        }
      }
    }

  }

  /**
   * Works from the folderId carried in the argument rather than the view model's current folder.
   * Each toggle pair shows only the opposite of the mail's state: for example, isFlagged = true
   * shows unflag and leaves flag out.
   */
  private fun setDetailToolbarActionsVisibility(
    isRead: Boolean,
    isFlagged: Boolean,
    folderId: String,
    shouldAddBlockSenderAction: Boolean
  ) {
    if (MailFolder.shouldShowFlagActions(folderId)) {
      if (isFlagged) {
        binding.unflag.showWithFade()
      } else {
        binding.flag.showWithFade()
      }
    }

    if (MailFolder.shouldShowReadUnreadActions(folderId)) {
      if (isRead) {
        binding.unread.showWithFade()
      } else {
        binding.read.showWithFade()
      }

    }

    if (MailFolder.shouldShowMoveToAction(folderId)) {
      binding.moveTo.showWithFade()
    }

    // Block-sender is decided by the caller's flag; no sender lookup runs for this type.
    if (shouldAddBlockSenderAction) {
      binding.blockSender.showWithFade()
    }

    // Offer the appearance opposite to the one currently shown
    when (navArgs.detailTheme) {
      // Follows the device night mode. For example, uiMode masked to UI_MODE_NIGHT_YES offers the
      // light view, while an undefined night mode matches neither branch and neither appearance
      // entry is touched.
      Theme.SYSTEM_DEFAULT, Theme.SYSTEM_FOLLOW_FIRST -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> {
          binding.viewInLightAppearance.showWithFade()
          binding.viewInDarkAppearance.setGone()
        }

        Configuration.UI_MODE_NIGHT_NO -> {
          binding.viewInDarkAppearance.showWithFade()
          binding.viewInLightAppearance.setGone()
        }

        else -> Unit
      }

      // A forced theme ignores the device setting: DARK always offers the light appearance, and
      // LIGHT below does the reverse.
      Theme.DARK -> {
        binding.viewInLightAppearance.showWithFade()
        binding.viewInDarkAppearance.setGone()
      }

      Theme.LIGHT -> {
        binding.viewInDarkAppearance.showWithFade()
        binding.viewInLightAppearance.setGone()
      }
    }

    // The spam entry follows the same policy as in the other methods, but is keyed on the
    // argument's folder.
    when (MailFolder.getMarkAsSpamPolicy(folderId)) {
      MarkAsSpamPolicy.MARK_AS_SPAM -> binding.markAsSpam.showWithFade()
      MarkAsSpamPolicy.UNMARK_AS_SPAM -> binding.unmarkAs.showWithFade()
      else -> Unit
    }
  }

  /**
   * Listeners must read these exact keys. The single-item key holds a MoreActionsEnum-to-remoteId
   * Pair; the bottom-sheet key holds the MoreActionsEnum alone.
   */
  companion object {
    const val MORE_ACTION_BOTTOM_SHEET_ACTION_KEY = "moreActionBottomSheetAction"
    const val MORE_ACTION_SINGLE_ITEM_KEY = "moreActionSingleItemKey"
  }

}
