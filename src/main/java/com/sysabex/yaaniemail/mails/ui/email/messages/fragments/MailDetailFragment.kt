/*
 * Shows one mail's details and routes the user's actions from that screen. The compose button and
 * the reply, reply-all and forward buttons each build a JSON description of the editor to open.
 * That JSON is stored as a string under Constants.MAIL_JSON in the current back stack entry's
 * saved state, and then the app navigates to compose. Delete requests become either a
 * permanent-delete or a move-to-trash MailAction, chosen by the view model's isPermanentDelete
 * state, and go to messageInteractor. The more-actions button calls onAiAssistantClick, and its
 * results come back through observers registered in onViewCreated. Those observers dispatch to the
 * summary, translation, tone and reply handlers.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import account.AccountService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentMailDetailBinding
import com.sysabex.yaaniemail.mails.maillist.viewmodel.MailListViewModel
import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.MoreActionsBottomSheetEnum
import com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels.MailDetailViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import common.SharedService
import folders.FolderInfo
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MailDetailFragment : Fragment() {

    /**
     * Assigned in onCreateView. Every listener and observer in onViewCreated reads it, so it must
     * not be touched before the view exists.
     */
    private lateinit var binding: FragmentMailDetailBinding

    /**
     * Supplies the accountId that both delete actions carry.
     */
    private val args: MailDetailFragmentArgs by navArgs()

    private val mailDetailViewModel: MailDetailViewModel by viewModel()
    private val mailListViewModel: MailListViewModel by activityViewModel()

    private val sharedService: SharedService by inject()
    private val messageInteractor: MessageInteractor by inject()

    // Resolved from the Koin scope of the given account, or of the current account when none is given
    private val folderInfo: FolderInfo by injectForAccount()
    private val accountService: AccountService by injectForAccount()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMailDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(p0: View, savedInstanceState: Bundle?) {
        super.onViewCreated(p0, savedInstanceState)

        binding.composeFab.setOnClickListener {
            // A new message starts with empty to and cc arrays and an empty subject. The reply
            // paths instead put a single empty string into those arrays.
            val jsonBody = JSONObject().apply {
                put("editorType", "NEW_MESSAGE")
                put("suggestion", JSONObject().apply {
                    put("to", JSONArray())
                    put("cc", JSONArray())
                    put("email", JSONObject().apply {
                        put("subject", "")
                    })
                })
            }

            NavHostFragment.findNavController(this).apply {
                // The JSON is written to the detail screen's own back stack entry before
                // navigating. safeNavigate is given R.id.mail_detail_fragment as the destination
                // the action should start from.
                currentBackStackEntry?.savedStateHandle?.set(Constants.MAIL_JSON, jsonBody.toString())
            }.safeNavigate(
                currentDestinationId = R.id.mail_detail_fragment,
                action = R.id.action_to_compose
            )
        }

        setOverflowClickListeners()

        binding.replyActionsLl.replyIv.setOnClickListener {
            onQuickActionSelected(QuickReplyEnum.REPLY)
        }

        binding.replyActionsLl.replyAllIv.setOnClickListener {
            onQuickActionSelected(QuickReplyEnum.REPLY_ALL)
        }

        binding.replyActionsLl.forwardingIv.setOnClickListener {
            onQuickActionSelected(QuickReplyEnum.FORWARD)
        }

        binding.replyActionsLl.deleteIv.setOnClickListener {
            // If the message or its id is missing, the list holds one empty-string id. Deletion is
            // permanent only when the state is exactly true, so null counts as a move to trash.
            tryDeleteMessage(mailDetailViewModel.isPermanentDelete.value == true, listOf(mailDetailViewModel.getUiState().message?.id ?: ""))
        }

        setViewModelObservers()
        observeDialogResults()
    }

    private fun onQuickActionSelected(action: QuickReplyEnum) = this.navigateToEditor(action)

    private fun setOverflowClickListeners() {
        binding.moreActionsIv.setOnClickListener {
            // Launched in the fragment's lifecycleScope rather than the view's, so the job
            // outlives a destroyed view until the fragment itself is destroyed.
            lifecycleScope.launch { showMoreActionsBottomSheet() }
        }
    }

    private fun showMoreActionsBottomSheet() = onAiAssistantClick(mailDetailViewModel)

    private fun observeDialogResults() {
        // Both observers are registered again each time a view is created.
        observeMoreActionsResult(::handleMoreAction)
        observeBottomSheetActionResult(::bottomSheetReplyAction)
    }

    private fun bottomSheetReplyAction(action: BottomSheetActionItem) {
        when (action.action) {
            AiModeAction.REPLY -> navigateToEditor(QuickReplyEnum.REPLY)
            // From this bottom sheet, reply-all and forward only show a not-implemented error with
            // the enum name. The same actions from the quick buttons open the editor.
            AiModeAction.REPLY_ALL -> showNotImplementedError(QuickReplyEnum.REPLY_ALL.name)
            AiModeAction.FORWARD -> showNotImplementedError(QuickReplyEnum.FORWARD.name)
            AiModeAction.DELETE -> tryDeleteMessage(mailDetailViewModel.isPermanentDelete.value == true, listOf(mailDetailViewModel.getUiState().message?.id ?: ""))
        }
    }

    private fun handleMoreAction(action: MoreActionsBottomSheetEnum) {
        when (action) {
            MoreActionsBottomSheetEnum.SUMMARY -> openSummary()
            MoreActionsBottomSheetEnum.TRANSLATION -> openTranslation()
            MoreActionsBottomSheetEnum.EVALUATE_TONE -> openEvaluateTone()
        }
    }

    private fun showNotImplementedError(action: String) {
        this.showError(getString(R.string.not_implemented, action))
    }

    private fun bindDarkLightModeSwitcher(theme: Theme) = this.applyTheme(theme)

    private fun navigateToEditor(action: QuickReplyEnum) {
        val jsonBody = JSONObject().apply {
            // This uses plain let, not ?.let, so the message may be null here. Each field below
            // then falls back to its default branch.
            mailDetailViewModel.getUiState().message.let {
                put("editorType", action.value)
                put("suggestion", JSONObject().apply {
                    // Only reply-all with a non-empty replyTo list fills the to array. For
                    // example, two replyTo entries give both addresses in order. Every other case,
                    // including plain reply, yields an array holding one empty string.
                    put("to", (if (action == QuickReplyEnum.REPLY_ALL && it?.mailDetail?.replyTo?.isNotEmpty() == true) {
                        JSONArray().let { array ->
                                it.mailDetail?.replyTo?.forEach { replyTo ->
                                    array.put(replyTo.email)
                                }
                            array
                        }
                    } else JSONArray().put("")
                    ))
                    // For reply-all, cc gets every original cc address, followed by the message's
                    // mailAddress when it is not null. Other actions get an array holding one
                    // empty string.
                    put("cc", (if (action == QuickReplyEnum.REPLY_ALL) {
                        JSONArray().let { array ->
                            it?.mailDetail?.cc?.forEach { cc ->
                                array.put(cc.email)
                            }
                            it?.mailAddress?.let {
                                mailAddress ->
                                array.put(mailAddress)
                            }
                            array
                        }
                    } else JSONArray().put("")
                    ))
                    put("email", JSONObject().apply {
                        // The subject is action.value followed directly by the original subject,
                        // with no separator added here.
                        put("subject", action.value + mailDetailViewModel.getUiState().message?.mailDetail?.subject)
                    })
                })
            }
        }

        NavHostFragment.findNavController(this).apply {
            currentBackStackEntry?.savedStateHandle?.set(Constants.MAIL_JSON, jsonBody.toString())
        }.safeNavigate(
            currentDestinationId = R.id.mail_detail_fragment,
            action = R.id.action_to_compose
        )
    }

    private fun openTranslation() = this.translation()

    private fun openSummary() = this.summary()

    private fun openEvaluateTone() = this.checkTone()

    private fun setViewModelObservers() {
        // Unlike the delete-state observer, the theme is collected for the whole view lifecycle
        // and is not paused while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every theme emission is applied to the fragment through applyTheme.
            mailDetailViewModel.theme.collect(::bindDarkLightModeSwitcher)
        }
        // Shows a lock icon on the delete button while deletion is permanent
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again from the current
            // state when it returns. This keeps the icon in step after the fragment comes back to
            // the foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mailDetailViewModel.isPermanentDelete.collect { isPermanentDelete ->
                    if (isPermanentDelete == true)
                        // The lock goes in the right-hand drawable slot, and passing 0 for a slot
                        // leaves it empty. The else branch therefore clears all four drawables.
                        binding.replyActionsLl.deleteIv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock, 0)
                    else binding.replyActionsLl.deleteIv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
    }

    private fun tryDeleteMessage(isPermanentDelete: Boolean, ids: List<String>) {
        lifecycleScope.launch {
            // Both actions carry the same ids and the accountId from the navigation arguments.
            // Only the action type differs.
            val mailAction = if (isPermanentDelete == true) MailAction.PermanentDeleteAction(
                ids = ids,
                accountId = args.accountId
            )
            else MailAction.MoveToTrashAction(
                ids = ids,
                accountId = args.accountId
            )
            // The result of execute is not read here, so this screen itself does not change after
            // a delete.
            messageInteractor.execute(mailAction)
        }
    }
}
