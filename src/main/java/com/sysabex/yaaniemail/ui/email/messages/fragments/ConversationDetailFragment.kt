/*
 * Displays one conversation's messages as a list with its subject, message count and flag icon,
 * and turns view-model results and bottom-sheet choices into mail actions. On view creation it
 * reads the navigation arguments and then subscribes to ConversationViewModel LiveData. Each
 * message emission rebuilds the list, in-progress flags show or dismiss progress dialogs, and
 * successful move or delete results post a MailItemAction to MailActionViewModel before leaving
 * the screen. Read and flag changes are forwarded as actions for the single conversation id built
 * from accountId and conversationId. The quick-action and participant sheets report back through
 * saved-state keys, which are cleared after each result is handled.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.db.entities.MailItemIdType
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.popTo
import com.sysabex.yaaniemail.extensions.savedStateLiveData
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.widgets.participantdetaildialog.SelectedParticipantBottomSheet
import com.sysabex.yaaniemail.presentation.email.messages.adapters.ConversationListAdapter
import com.sysabex.yaaniemail.presentation.email.messages.viewmodels.ConversationViewModel
import com.sysabex.yaaniemail.presentation.email.messages.viewmodels.MailActionViewModel
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.enums.QuickMessageActionType
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import dialogs.ProgressDialog
import com.sysabex.yaaniemail.widgets.participantdetaildialog.ParticipantDetailActionType
import com.sysabex.yaaniemail.di.injectFromAccountScope
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ConversationDetailFragment :
    BaseFragment(R.layout.fragment_conversation_detail),
    ConversationListAdapter.ConversationListListener {

    /**
     * Koin scopes this to the fragment. It supplies the message list, the read and flag status,
     * and the progress and result LiveData for move and delete.
     */
    private val conversationViewModel: ConversationViewModel by viewModel()
    /**
     * Receives every MailItemAction built here. It also holds the selected attachment, the
     * block-sender call and the isClickEnabled guard used by openComposer.
     */
    private val actionViewModel: MailActionViewModel by viewModel()
    private val analytics: AnalyticsLogger by inject()
    /**
     * Resolved from the account scope and passed to each ConversationListAdapter created in
     * setupRecyclerView.
     */
    private val dateTimeProvider: DateTimeProvider by injectFromAccountScope()

    /**
     * Lazy, so the dialog is built on first use, when requireContext is valid. The observer shows
     * and dismisses this same instance.
     */
    private val permanentDeleteDialog by lazy {
        ProgressDialog(
            requireContext(),
            getString(R.string.permanently_deleting_conversation)
        )
    }

    private val deletingDialog by lazy {
        ProgressDialog(
            requireContext(),
            getString(R.string.deleting_conversation)
        )
    }

    private val movingDialog by lazy {
        ProgressDialog(
            requireContext(),
            getString(R.string.moving_conversation)
        )
    }



    /**
     * Holds the most recent list from getMessages and starts empty. Move and delete take their ids
     * from it, and openComposer indexes into it; before the first emission those get an empty id
     * list or no message.
     */
    private var conversations: List<EntityMessageDetails> = arrayListOf()

    /**
     * Zero until initArguments runs. It is used with accountId in every
     * MailItemIdType.Conversation sent from here.
     */
    private var conversationId: Int = 0
    private var accountId: Int = 0
    /**
     * Set by the adapter callback and read later, when the quick-action sheet's result arrives.
     * The default 0 points at the first message.
     */
    private var quickActionMessagePosition: Int = 0

    private lateinit var conversationCounterView: YaaniTextView
    private lateinit var conversationListAdapter: RecyclerView.Adapter<*>
    private lateinit var conversationListLayoutManager: RecyclerView.LayoutManager
    private lateinit var conversationListRecyclerView: RecyclerView
    private lateinit var flagView: YaaniImageView
    private lateinit var rootView: FrameLayout
    private lateinit var subjectView: YaaniTextView

    /**
     * Must run before observeViewModel, because that method passes conversationId to getMessages
     * and loadConversation.
     */
    private fun initArguments() {
        val args: ConversationDetailArgs by this.navArgs()
        conversationId = args.conversationId
        accountId = args.accountId
    }

    /**
     * Arguments are read before observing. The observers use the lateinit views that onInitViews
     * assigns, so those views must be set before any value is delivered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initArguments()
        observeViewModel()
        initQuickActions()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The position is stored because the sheet's choice comes back later through saved state, not
     * as a return value of this call.
     */
    override fun onQuickActionsRequested(messagePosition: Int) {
        quickActionMessagePosition = messagePosition
        openQuickActionsSheet()
    }

    override fun onParticipantClick(participant: Participant) {
        // The participant sheet's choice returns under the "selectedParticipant" key, which
        // observeViewModel handles.
        openParticipantSheet(participant, ParticipantDetailActionType.createActions(true))
    }

    /**
     * The sheet lists the types from getActionTypes, and the chosen item comes back under
     * "selectedBottomSheetItem".
     */
    private fun openQuickActionsSheet() {
        findNavController()
            .navigateTo(
                R.id.conversationDetailFragment,
                BottomSheetDirections.actions(
                    QuickMessageActionType.getActionTypes().toTypedArray()
                )
            )
    }

    private fun openParticipantSheet(participant: Participant, actionTypes: Array<ParticipantDetailActionType>) {
        findNavController()
            .navigate(
                BottomSheetDirections.participantSheet(participant, actionTypes)
            )
    }

    /**
     * Does not open the quick-action sheet; it is opened only on request.
     */
    private fun initQuickActions() {
    }

    /**
     * Writes null to this destination's back-stack entry. getBackStackEntry throws
     * IllegalArgumentException if that destination is not on the back stack.
     */
    private fun clearBottomSheetResult(key: String) {
        findNavController().getBackStackEntry(R.id.conversationDetailFragment).savedStateHandle[key] = null
    }

    private fun createMessagesObserver(): Observer<List<EntityMessageDetails>> {
        return Observer { messages -> showMessages(messages) }
    }

    /**
     * True shows the moving dialog and false dismisses it, so the ViewModel must emit false to
     * close it.
     */
    private fun createMovingDialogObserver(): Observer<Boolean> {
        return Observer { result ->
            if (result) {
                movingDialog.show()
            } else {
                movingDialog.dismiss()
            }
        }
    }

    /**
     * On success the action takes the ids of every message in conversations at that moment, and
     * then the activity's fragment back stack is popped. On failure only the error message appears
     * and the screen stays.
     */
    private fun createMoveResultObserver(): Observer<Boolean> {
        return Observer<Boolean> { result ->
            if (result) {
                showMessage(R.string.conversation_moved)
                actionViewModel.handleAction(
                    MailItemAction.MoveToFolder(conversations.map { it.id })
                )
                activity?.supportFragmentManager?.popBackStack()
            } else {
                showMessage(R.string.conversation_move_error)
            }
        }
    }

    /**
     * deleteResult reports a normal delete: unlike permanentDeleteResult, it shows the plain deleted
     * message and sends a Delete action, not a PermanentDeleteAction; the analytics event is the same.
     */
    private fun createDeleteResultObserver(): Observer<Boolean> {
        return Observer<Boolean> { result ->
            if (result) {
                showMessage(R.string.messagesDeleted)
                analytics.logEvent(AnalyticsEvent.MAIL_DELETED)
                actionViewModel.handleAction(
                    MailItemAction.Delete(conversations.map { it.id })
                )
                activity?.supportFragmentManager?.popBackStack()
            } else {
                showMessage(R.string.conversation_delete_error)
            }
        }
    }

    /**
     * Same show and dismiss pattern as the moving dialog, applied to the permanent-delete dialog.
     */
    private fun createPermanentDeleteDialogObserver(): Observer<Boolean> {
        return Observer { result: Boolean? ->
            if (result!!) {
                permanentDeleteDialog.show()
            } else {
                permanentDeleteDialog.dismiss()
            }
        }
    }

    private fun createDeletingDialogObserver(): Observer<Boolean> {
        return Observer { result: Boolean? ->
            if (result!!) {
                deletingDialog.show()
            } else {
                deletingDialog.dismiss()
            }
        }
    }

    /**
     * Unlike move and delete, which send the id of each loaded message, this sends one
     * Conversation id built from accountId and conversationId.
     */
    private fun createPermanentDeleteResultObserver(): Observer<Boolean> {
        return Observer<Boolean> { result ->
            if (result) {
                showMessage(R.string.conversation_permanently_deleted)
                analytics.logEvent(AnalyticsEvent.MAIL_DELETED)
                actionViewModel.handleAction(
                    MailItemAction.PermanentDeleteAction(
                        listOf(
                            MailItemIdType.Conversation(
                                accountId,
                                conversationId,
                            )
                        )
                    )
                )
                activity?.supportFragmentManager?.popBackStack()
            } else {
                showMessage(R.string.conversation_delete_error)
            }
        }
    }

    private fun showQuickActions() {
        val actionTypes = QuickMessageActionType.getActionTypes()
        val action = BottomSheetDirections.actions(actionTypes.toTypedArray())
        findNavController().navigate(action)
    }

    /**
     * A list of 3 messages shows "3".
     */
    private fun showCounter(counter: Int) {
        conversationCounterView.text = "$counter"
    }

    /**
     * Uses the first element of the list. A missing header, a null subject or a whitespace-only
     * subject such as "  " is blank, so the no_subject string replaces it.
     */
    private fun showSubject() {
        val lastMailItem = conversations.firstOrNull()
        val subject = lastMailItem?.headers?.subject ?: ""
        subjectView.text = subject

        if (subjectView.text.isBlank()) {
            subjectView.text = getString(R.string.no_subject)
        }
    }

    /**
     * An empty emission still replaces conversations with the empty list but leaves the previous
     * adapter on screen. rootView is shown from here only for a non-empty list.
     */
    private fun showMessages(messages: List<EntityMessageDetails>) {
        conversations = messages
        if (messages.isNotEmpty()) {
            setupRecyclerView(messages)
            showSubject()
            showCounter(messages.size)
            rootView.show()
        } else {
            showMessage(R.string.message_display_error)
        }
    }

    /**
     * This runs on every list emission. The divider decoration is added only once to the
     * RecyclerView, and each call builds a new adapter from a copy of the list.
     */
    private fun setupRecyclerView(messages: List<EntityMessageDetails>) {
        conversationListLayoutManager = LinearLayoutManager(requireContext())
        conversationListAdapter = ConversationListAdapter(
            messages.toMutableList(),
            this,
            dateTimeProvider,
        )
        // Tells the RecyclerView that adapter content changes do not change its own size.
        conversationListRecyclerView.setHasFixedSize(true)
        conversationListRecyclerView.layoutManager = conversationListLayoutManager
        // Checking the count is enough here because this method adds the only decoration. Without
        // the check, every emission would stack another divider.
        if (conversationListRecyclerView.itemDecorationCount == 0) {
            conversationListRecyclerView.addItemDecoration(
                ItemSpacingDecoration(R.drawable.divider_conversation_detail, false)
            )
        }

        conversationListRecyclerView.adapter = conversationListAdapter
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and added again on the next onViewCreated.
     */
    private fun observeViewModel() {

        val markReadObserver = conversationViewModel.readStatus
        // True sends MarkAsReadAction and false sends MarkAsUnreadAction, each for the single
        // conversation id.
        markReadObserver.observe(viewLifecycleOwner, { isRead ->
            actionViewModel.handleAction(
                if (isRead) {
                    MailItemAction.MarkAsReadAction(
                        listOf(
                            MailItemIdType.Conversation(
                                accountId,
                                conversationId,
                            )
                        )
                    )
                } else {
                    MailItemAction.MarkAsUnreadAction(
                        listOf(
                            MailItemIdType.Conversation(
                                accountId,
                                conversationId
                            )
                        )
                    )
                }
            )
        })

        val flagObserver = conversationViewModel.flagStatus
        // One flag value drives both the icon's visibility and the action sent. For example, false
        // hides flagView and sends UnflagAction.
        flagObserver.observe(viewLifecycleOwner, { flag ->
            actionViewModel.handleAction(
                if (flag) {
                    flagView.show()
                    MailItemAction.FlagAction(
                        listOf(
                            MailItemIdType.Conversation(
                                accountId,
                                conversationId
                            )
                        )
                    )
                } else {
                    flagView.hide()
                    MailItemAction.UnflagAction(
                        listOf(
                            MailItemIdType.Conversation(
                                accountId,
                                conversationId
                            )
                        )
                    )
                }
            )
        })

        // The messages observer is attached with the other result and progress observers, before
        // loadConversation is called.
        conversationViewModel.getMessages(conversationId).observe(viewLifecycleOwner, createMessagesObserver())
        conversationViewModel.moveResult.observe(viewLifecycleOwner, createMoveResultObserver())
        conversationViewModel.movingInProgress.observe(viewLifecycleOwner, createMovingDialogObserver())
        conversationViewModel.deleteResult.observe(viewLifecycleOwner, createDeleteResultObserver())
        conversationViewModel.permanentDeletingInProgress.observe(viewLifecycleOwner, createPermanentDeleteDialogObserver())
        conversationViewModel.permanentDeleteResult.observe(viewLifecycleOwner, createPermanentDeleteResultObserver())
        conversationViewModel.deletingInProgress.observe(viewLifecycleOwner, createDeletingDialogObserver())

        // Called only after all observers above are attached.
        conversationViewModel.loadConversation(conversationId)

        // The key "selectedBottomSheetItem" must match the key the bottom sheet writes its result
        // under. The result is set to null at the end of the block, on this screen's own back stack
        // entry, so that a view recreation does not replay the same action.
        findNavController().savedStateLiveData<BottomSheetActionItem?>("selectedBottomSheetItem")?.observe(viewLifecycleOwner) { selectedItem ->
            selectedItem ?: return@observe
            // popTo is given the quick-action sheet's destination id before the chosen action
            // runs.
            findNavController().popTo(R.id.bottomSheetDialogFragment)

            // The result carries only a string resource, so the type is found by comparing
            // stringRes. If no type matches, or the match is not reply, reply-all or forward,
            // nothing runs, but the result is still cleared.
            val actionTypes = QuickMessageActionType.values()
            actionTypes.find { type -> type.stringRes == selectedItem.stringRes }?.let {
                when (it) {
                    QuickMessageActionType.REPLY -> {
                        // Uses the position that onQuickActionsRequested stored. The string
                        // becomes the composer intent's action.
                        openComposer("composerActionReply", quickActionMessagePosition)
                    }
                    QuickMessageActionType.REPLY_ALL -> {
                        openComposer("composerActionReplyAll", quickActionMessagePosition)
                    }
                    QuickMessageActionType.FORWARD -> {
                        openComposer("composerActionForward", quickActionMessagePosition)
                    }
                    else -> {
                    }
                }
            }
            clearBottomSheetResult("selectedBottomSheetItem")
        }

        // This saved state is set to null after handling, on this screen's own back stack entry,
        // so that a view recreation does not replay the same participant action.
        findNavController().savedStateLiveData<SelectedParticipantBottomSheet?>("selectedParticipant")?.observe(viewLifecycleOwner) { selectedParticipantBottomSheet ->
            selectedParticipantBottomSheet ?: return@observe
            findNavController().popTo(R.id.participantDetailDialogFragment)
            // Only SEND_MAIL and BLOCK_SENDER lead to an action; any other type just pops the
            // sheet and clears the result.
            when (selectedParticipantBottomSheet.participantDetailActionType) {
                ParticipantDetailActionType.SEND_MAIL -> {
                    val participant = selectedParticipantBottomSheet.participant
                    sendEmailTo(participant)
                }
                ParticipantDetailActionType.BLOCK_SENDER -> {
                    showBlockSenderDialog()
                }
                else -> {
                }
            }
            clearBottomSheetResult("selectedParticipant")
        }
    }

    /**
     * The positive button passes the conversation id, not a participant address, to blockSenders.
     * The negative button has no listener and only closes the dialog.
     */
    private fun showBlockSenderDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.block_sender))
            .setMessage(getString(R.string.block_sender_message))
            .setPositiveButton(
                getString(R.string.block_sender_positive)
            ) { _, _ ->
                val conversation = MailItemIdType.Conversation(accountId, conversationId)
                actionViewModel.blockSenders(listOf(conversation))
                Timber.d("sender blocked")
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * The guard flag lives in MailActionViewModel, and this method only ever sets it to false.
     * While it is false, every call returns at once.
     */
    private fun openComposer(action: String, messagePosition: Int = 0) {
        if (!actionViewModel.isClickEnabled) {
            Timber.d("Preventing double click, skipping")
            return
        }
        actionViewModel.isClickEnabled = false

        // An out-of-range position gives null from getOrNull, so no composer starts, although
        // isClickEnabled has already been set to false.
        conversations.getOrNull(messagePosition)?.let {
            Intent(
                requireContext(),
                EmailComposerActivity::class.java,
            ).apply {
                this.action = action
                // The composer receives the id of the chosen message, while the intent action
                // tells it whether to reply, reply to all or forward.
                putExtra("composerExistingMessageId", it.id)
                startActivity(this)
            }
        }
    }

    /**
     * The attachment is stored in the view model before the permission check, and
     * downloadSelectedAttachment reads that stored selection. When permission is missing, only the
     * request is made and no download starts here.
     */
    override fun onAttachmentDownload(attachmentItem: AttachmentListItem) {
        actionViewModel.selectAttachment(attachmentItem)

        /* Check permissions first */
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            /* Permission not granted */
            ActivityCompat.requestPermissions(
                activity as Activity,
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                12393,
            )
        } else {
            /* Permission granted */
            showMessage(R.string.download_started)
            actionViewModel.downloadSelectedAttachment()
        }
    }

    /**
     * arrayOf(participant?.address) gives a one-element array that holds null when the participant
     * or its address is null. The start call is skipped when context is null.
     */
    private fun sendEmailTo(participant: Participant?) {
        val intent = Intent(context, EmailComposerActivity::class.java)
            .setAction(Intent.ACTION_SENDTO)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(participant?.address))
        context?.startActivity(intent)
    }

    /**
     * Each lookup uses !!, so a view id missing from the layout throws NullPointerException here.
     * These lateinit fields are read by the observers and by setupRecyclerView.
     */
    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        subjectView = view.findViewById<YaaniTextView>(R.id.conversation_detail_subject)!!
        conversationListRecyclerView = view.findViewById<RecyclerView>(R.id.conversation_detail_list)!!
        rootView = view.findViewById<FrameLayout>(R.id.fl_conversation_detail_root_frame)!!
        flagView = view.findViewById<YaaniImageView>(R.id.conversation_detail_flag)!!
        conversationCounterView = view.findViewById<YaaniTextView>(R.id.tv_conversation_detail_counter)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
