/*
 * Runs the mail composer. onCreate reads the intent to choose the compose kind, the message it
 * starts from and the sending account, then wires the views and observers. On a first creation it
 * prefills from the intent and asks ComposerViewModel for the message detail, which
 * fillFromOriginal spreads over the recipients, subject, attachments and the quoted view. Send and
 * close both go through buildCompose, which reads the fields into a ComposeEntity; the view
 * model's send and discard events then finish the activity with a result. Typing in a recipient
 * field starts an autocomplete wait handled by helpers that reach in through the internal
 * accessors.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import adapters.AccountSpinnerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAction
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.data.types.AttachmentType
import com.sysabex.yaaniemail.databinding.ActivityEmailComposerBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.calendar.adapters.PersonAdapter
import com.sysabex.yaaniemail.ui.email.composer.adapters.AttachmentListAdapter
import com.sysabex.yaaniemail.ui.email.composer.enums.AttachmentActionType
import com.sysabex.yaaniemail.ui.email.composer.viewmodel.ComposerViewModel
import com.sysabex.yaaniemail.ui.email.messages.helpers.ValidationResult
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import app.network.api.Result2
import imageloading.GlideRequestBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Writes a new mail, a reply, a reply to all, a forward or continues a draft. The kind comes from
 * the intent action (composerAction*), the original message from composerExistingMessageId and
 * composerExistingFolderId. Sending or saving ends the screen with RESULT_OK so that the caller can
 * refresh its list.
 */
class EmailComposerActivity : BaseActivity(LayoutIds.activityEmailComposer) {

    private val composerViewModel by viewModel<ComposerViewModel>()
    private val appConfigRepository by inject<AppConfigRepository>()
    private val accountManager by inject<AccountManager>()
    private val glideRequestBuilder by inject<GlideRequestBuilder>()

    /**
     * Bound lazily from the first child of the content view, so it can be read only once that view
     * holds the inflated layout.
     */
    private val binding by lazy {
        ActivityEmailComposerBinding.bind(ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content).getChildAt(0))
    }

    /**
     * Starts as COMPOSE; onCreate replaces it from the intent action before anything reads it.
     */
    private var composeAction: ComposeAction = ComposeAction.COMPOSE
    /**
     * Set when the detail of the message being answered, forwarded or continued arrives; for a
     * fresh mail it stays null, which buildCompose handles with orEmpty.
     */
    private var originalDetails: EntityMessageDetails? = null
    private var existingMessageId: String? = null
    private var existingFolderId: String? = null

    private var personAdapter: PersonAdapter? = null
    private var accountSpinnerAdapter: AccountSpinnerAdapter? = null
    /**
     * The recipient field that suggestions fill, set from outside through setCurrentField; null
     * falls back to the To field.
     */
    private var currentField: ContactsCompletionView? = null
    /**
     * The one pending autocomplete wait: replaced on every keystroke and cancelled in onDestroy.
     */
    private var composerJob: Job? = null
    /**
     * While true, arriving suggestions are dropped, though the progress bar is still hidden.
     */
    private var personsLoadingCancelled = false

    /**
     * Registered as a property so it exists before the activity starts, as the result API
     * requires; an empty pick adds nothing.
     */
    private val pickAttachments =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            if (uris.isNotEmpty()) composerViewModel.addAttachments(uris)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent fields are read before setupObservers, so observers that fire later see the
        // right compose kind and ids.
        composeAction = actionOf(intent)
        existingMessageId = intent.getStringExtra(EXTRA_EXISTING_MESSAGE_ID)
        existingFolderId = intent.getStringExtra(EXTRA_EXISTING_FOLDER_ID)

        cancelPushNotification()
        selectAccountFromIntent()
        setupViews()
        setupObservers()

        // Prefill and fetch are skipped on recreation, so the intent's recipients are not added a
        // second time.
        if (savedInstanceState == null) {
            prefillFromIntent()
            val messageId = existingMessageId
            // Every kind except COMPOSE needs a message to start from; without its id nothing is
            // fetched and the screen starts blank. A missing folder falls back to INBOX_FOLDER_ID.
            if (composeAction != ComposeAction.COMPOSE && messageId != null) {
                composerViewModel.getMessageDetail(messageId, existingFolderId ?: INBOX_FOLDER_ID)
            }
        }

        // Back goes through onCloseRequested, like the toolbar's navigation, so leaving saves or
        // discards instead of just finishing.
        onBackPressedDispatcher.addCallback(this) { onCloseRequested() }
    }

    /**
     * Any other or missing action, such as ACTION_SENDTO, means a new mail.
     */
    private fun actionOf(intent: Intent): ComposeAction = when (intent.action) {
        ACTION_REPLY -> ComposeAction.REPLY
        ACTION_REPLY_ALL -> ComposeAction.REPLY_ALL
        ACTION_FORWARD -> ComposeAction.FORWARD
        ACTION_EDIT_DRAFT -> ComposeAction.EDIT_DRAFT
        else -> ComposeAction.COMPOSE
    }

    // A composer opened from a push action closes the notification it came from.
    private fun cancelPushNotification() {
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
        // -1 is the default passed to getIntExtra, so it means the intent carries no notification
        // id.
        if (notificationId != -1) {
            NotificationManagerCompat.from(this).cancel(notificationId)
        }
    }

    // Widgets and pushes name the account to write from; otherwise the selected account is used.
    private fun selectAccountFromIntent() {
        // The first non-null extra wins, in the order widget, compose, push.
        val accountId = intent.getStringExtra(EXTRA_INBOX_WIDGET_ACCOUNT_ID)
            ?: intent.getStringExtra(EXTRA_COMPOSE_ACCOUNT_ID)
            ?: intent.getStringExtra(EXTRA_PUSH_ACCOUNT_ID)
        // An id that is not among the device's accounts is ignored, leaving the view model's own
        // choice.
        if (accountId != null && accountId in accountManager.accountIds()) {
            composerViewModel.setAccountId(accountId)
        }
    }

    private fun setupViews() {
        val content = binding.composerContent
        binding.composerToolbar.setNavigationOnClickListener { onCloseRequested() }
        binding.composerImage.setOnClickListener { sendMail() }

        // Cc and Bcc stay folded until asked for, unless the mail being continued already has them.
        content.firstIcon.setOnClickListener { content.expandableLayout.toggle() }
        content.secondIcon.setOnClickListener { openAttachmentPicker() }

        // One adapter serves suggestions for all three fields; currentField decides which field a
        // tap fills.
        personAdapter = PersonAdapter(
            onClick = { person -> onSuggestionSelected(person) },
            glideRequestBuilder = glideRequestBuilder
        )
        content.firstList.layoutManager = LinearLayoutManager(this)
        content.firstList.adapter = personAdapter
        // secondList gets its adapter later, a new one on each attachments update in
        // showAttachments.
        content.secondList.layoutManager = LinearLayoutManager(this)

        // Each field gets its own watcher, so the delayed search knows which view changed.
        listOf(content.firstRecipients, content.secondRecipients, content.thirdRecipients).forEach {
            it.addTextChangedListener(recipientWatcher(it))
        }
    }

    private fun recipientWatcher(view: ContactsCompletionView) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // Only the last change searches: a new keystroke cancels the wait of the previous one.
            composerJob?.cancel()
            composerJob = lifecycleScope.launch {
                s.afterTextChangedDelayed(this@EmailComposerActivity, view)
            }
        }
    }

    private fun setupObservers() {
        // A new spinner adapter is built on every emission; a negative selectedAccountIndex leaves
        // the spinner on its first entry.
        composerViewModel.accountSelectionData.observe(this) { state ->
            val accounts = state.accounts.toTypedArray()
            val adapter = AccountSpinnerAdapter(this, accounts)
            accountSpinnerAdapter = adapter
            binding.composerContent.spinner.adapter = adapter
            if (state.selectedAccountIndex >= 0) {
                adapter.setSelectedPosition(state.selectedAccountIndex)
                binding.composerContent.spinner.setSelection(state.selectedAccountIndex)
            }
            binding.composerContent.spinner.onItemSelectedListener = ItemSelectedListener(accounts, adapter, this)
        }
        // Every suggestion result ends the loading indicator; toList hands submitList its own copy
        // of the list.
        composerViewModel.suggestionsLiveData.observe(this) { persons ->
            binding.composerContent.progressBar.hide()
            if (!personsLoadingCancelled) personAdapter?.submitList(persons.toList())
        }
        composerViewModel.attachmentsLiveData.observe(this) { showAttachments(it) }
        composerViewModel.attachmentResultEvent.observe(this) { result -> showAttachmentProblem(result) }
        // Success fills the fields from the fetched message; failure shows the error's message, or
        // a toast with no text when the error has no message.
        composerViewModel.messageDetailEvent.observe(this) { result ->
            when (result) {
                is Result2.Loading -> binding.composerContent.progressBar.show()
                is Result2.Success -> {
                    binding.composerContent.progressBar.hide()
                    fillFromOriginal(result.data)
                }
                is Result2.Failure -> {
                    binding.composerContent.progressBar.hide()
                    Toast.makeText(this, result.throwable.message.orEmpty(), Toast.LENGTH_LONG).show()
                }
            }
        }
        // The send icon is disabled while sending, so a second tap cannot start another send;
        // success finishes with RESULT_OK and failure enables the icon again.
        composerViewModel.sendStateEvent.observe(this) { result ->
            when (result) {
                is Result2.Loading -> binding.composerImage.isEnabled = false
                is Result2.Success -> {
                    setResult(RESULT_OK)
                    finish()
                }
                is Result2.Failure -> {
                    binding.composerImage.isEnabled = true
                    Toast.makeText(this, result.throwable.message.orEmpty(), Toast.LENGTH_LONG).show()
                }
            }
        }
        composerViewModel.discardEventLiveData.observe(this) {
            // Discarding ends the screen with RESULT_CANCELED.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    // Addresses handed over by other screens (ACTION_SENDTO, mailto:) and text from the assistant.
    private fun prefillFromIntent() {
        val content = binding.composerContent
        // Each handed-over address becomes a chip with the address as both name and email.
        intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.filterNotNull()?.forEach {
            content.firstRecipients.addObject(Person(name = it, email = it))
        }
        // For a mailto URI the part after the scheme is split on commas and semicolons and
        // trimmed; empty pieces, e.g. from a trailing separator, are dropped.
        intent.data?.takeIf { it.scheme == "mailto" }?.schemeSpecificPart
            ?.split(',', ';')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.forEach { content.firstRecipients.addObject(Person(name = it, email = it)) }
        intent.getStringExtra(EXTRA_AI_CONTENT)?.let { content.eolEditText.setText(it) }
        // The signature goes only into a new mail whose body is still empty, so text from the
        // assistant is not followed by it.
        if (composeAction == ComposeAction.COMPOSE && content.eolEditText.text.isNullOrEmpty()) {
            content.eolEditText.setText(signatureBlock())
        }
    }

    /**
     * The two newlines leave room above the signature for the user's text.
     */
    private fun signatureBlock(): String = "\n\n" + composerViewModel.getSignature()

    private fun fillFromOriginal(details: EntityMessageDetails) {
        originalDetails = details
        val content = binding.composerContent
        val headers = details.headers
        // The account id is the account's address (getSenderAddress is its display name).
        val own = composerViewModel.getAccountId()
        when (composeAction) {
            ComposeAction.REPLY -> {
                // Reply-To takes precedence; the reply goes to From only when Reply-To is empty.
                val replyTo = headers.replyTo.ifEmpty { headers.from }
                addParticipants(content.firstRecipients, replyTo)
                content.editText.setText(prefixed(REPLY_PREFIX, headers.subject))
            }
            ComposeAction.REPLY_ALL -> {
                val replyTo = headers.replyTo.ifEmpty { headers.from }
                // Reply-all sends to the reply target and the To list without this account's own
                // address, e.g. a mail to this account and one other person goes back to its
                // sender and that person; addParticipants drops a sender who is also in To.
                addParticipants(content.firstRecipients, (replyTo + headers.to).filter { it.address != own })
                addParticipants(content.secondRecipients, headers.cc.filter { it.address != own })
                content.editText.setText(prefixed(REPLY_PREFIX, headers.subject))
            }
            ComposeAction.FORWARD -> {
                content.editText.setText(prefixed(FORWARD_PREFIX, headers.subject))
                // The original's files stay on the server: the send names them (parts[i]) instead of uploading them.
                details.attachments.forEach { composerViewModel.appendAttachment(it.copy(attachmentType = AttachmentType.REFERENCE)) }
            }
            // A draft is restored as stored: all three lists, subject, body and attachments
            // unchanged, with no prefix added.
            ComposeAction.EDIT_DRAFT -> {
                addParticipants(content.firstRecipients, headers.to)
                addParticipants(content.secondRecipients, headers.cc)
                addParticipants(content.thirdRecipients, headers.bcc)
                content.editText.setText(headers.subject)
                content.eolEditText.setText(details.content)
                details.attachments.forEach { composerViewModel.appendAttachment(it) }
            }
            else -> Unit
        }
        // This runs for every kind, but only reply-all and drafts copy Cc, and only drafts copy
        // Bcc.
        if (headers.cc.isNotEmpty() || headers.bcc.isNotEmpty()) content.expandableLayout.expand()
        // A draft keeps the body set above; only the other kinds get the signature and the
        // original in the web view.
        if (composeAction != ComposeAction.EDIT_DRAFT) {
            // A body already filled, e.g. from the assistant's text, gets no signature.
            if (content.eolEditText.text.isNullOrEmpty()) content.eolEditText.setText(signatureBlock())
            // The original is shown under the new text, as it will be quoted in the sent mail.
            content.messageWebView.loadDataWithBaseURL(null, details.content, details.contentType, "UTF-8", null)
            content.messageWebView.show()
        }
    }

    /**
     * Adds the prefix only once: a subject that already starts with it in any case is kept, e.g.
     * replying to "RE: Plan" keeps "RE: Plan", while "Plan" becomes "Re: Plan".
     */
    private fun prefixed(prefix: String, subject: String): String =
        if (subject.startsWith(prefix, ignoreCase = true)) subject else prefix + subject

    private fun addParticipants(view: ContactsCompletionView, participants: List<Participant>) {
        // Each address is added once; a participant with an empty display name shows its address.
        participants.distinctBy { it.address }.forEach {
            view.addObject(Person(name = it.display.ifEmpty { it.address }, email = it.address))
        }
    }

    private fun onSuggestionSelected(person: Person) {
        // The typed fragment is cleared before the chip is added, then the suggestion list is
        // emptied.
        val field = currentField ?: binding.composerContent.firstRecipients
        field.clearCompletionText()
        field.addObject(person)
        personAdapter?.submitList(emptyList())
    }

    private fun openAttachmentPicker() {
        // The view model decides whether another attachment may be added before the picker opens.
        if (composerViewModel.canAddAttachment()) {
            pickAttachments.launch("*/*")
        } else {
            showAttachmentProblem(ValidationResult.ExceedsTotalItemCountLimit(appConfigRepository.passwordMinCharLimit))
        }
    }

    private fun showAttachments(attachments: List<AttachmentListItem>) {
        // A new adapter replaces the old one on every update, since the list is passed in at
        // construction.
        binding.composerContent.secondList.adapter = AttachmentListAdapter(
            actionType = AttachmentActionType.DELETE,
            attachments = attachments,
            listener = object : AttachmentListAdapter.OnAttachmentClickListener {
                override fun onAttachmentAction(attachment: AttachmentListItem, actionType: AttachmentActionType) {
                    // The trailing button of a composer row removes the attachment; the adapter
                    // reports every trailing-button tap as DOWNLOAD, whatever icon it shows.
                    if (actionType == AttachmentActionType.DOWNLOAD) {
                        composerViewModel.deleteAttachmentItem(attachment)
                    }
                }
            }
        )
    }

    private fun showAttachmentProblem(result: ValidationResult) {
        // Only the three limit results show a toast, whose text is the limit value itself; any
        // other result returns without one.
        val text = when (result) {
            is ValidationResult.ExceedsTotalItemCountLimit -> result.itemLimit.toString()
            is ValidationResult.ExceedsTotalSizeLimit -> result.totalSizeLimit
            is ValidationResult.ExceedsPerItemSizeLimit -> result.perItemSizeLimit
            else -> return
        }
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    // Every save writes a new local row in [folder] (outbox to send, drafts to keep); the draft
    // being continued is named as the original so that its old row is replaced.
    private fun buildCompose(folder: MailFolder): ComposeEntity {
        val content = binding.composerContent
        val original = originalDetails
        // Only a continued draft carries its local row ids and its stored remote ids and compose
        // kind; the other kinds take the remote ids from the intent and leave the local ones
        // empty.
        val isDraft = composeAction == ComposeAction.EDIT_DRAFT
        // Each call makes a fresh localId and transactionId, so two saves from one screen give two
        // different entities.
        return ComposeEntity(
            from = composerViewModel.getSenderAddress(),
            localId = UuidGenerator.generate(),
            localFolderId = MailFolder.getFolderId(folder),
            to = addresses(content.firstRecipients),
            cc = addresses(content.secondRecipients),
            bcc = addresses(content.thirdRecipients),
            originalRemoteId = if (isDraft) original?.originalId.orEmpty() else existingMessageId.orEmpty(),
            originalRemoteFolderId = if (isDraft) original?.originalFolderId.orEmpty() else existingFolderId.orEmpty(),
            originalLocalId = if (isDraft) original?.id.orEmpty() else "",
            originalLocalFolderId = if (isDraft) original?.folderId.orEmpty() else "",
            subject = content.editText.text?.toString().orEmpty(),
            content = content.eolEditText.text?.toString().orEmpty(),
            contentType = CONTENT_TYPE_PLAIN,
            attachments = composerViewModel.getAttachments(),
            composeAction = if (isDraft) original?.sendComposeAction ?: ComposeAction.COMPOSE else composeAction,
            transactionId = UuidGenerator.generate(),
        )
    }

    /**
     * Joins the chips' emails with ';'; no chips give an empty string, which sendMail treats as no
     * recipient.
     */
    private fun addresses(view: ContactsCompletionView): String =
        view.objects.joinToString(separator = ADDRESS_SEPARATOR.toString()) { it.email }

    private fun sendMail() {
        val compose = buildCompose(MailFolder.OUTBOX)
        // The send is refused while all three recipient lists are blank, and focus moves to the To
        // field instead.
        if (compose.to.isBlank() && compose.cc.isBlank() && compose.bcc.isBlank()) {
            binding.composerContent.firstRecipients.requestFocus()
            return
        }
        // compose.composeAction already holds the draft's stored kind or the screen's own; the
        // elvis falls back to the screen's kind when it is null.
        composerViewModel.sendComposed(compose, null, compose.composeAction ?: composeAction)
    }

    // Leaving with something written keeps it as a draft; leaving an empty composer discards it.
    private fun onCloseRequested() {
        val compose = buildCompose(MailFolder.DRAFTS)
        // A body that is only the signature, once trimmed, counts as unwritten, so opening and
        // closing a new mail discards it instead of saving a draft.
        val written = listOf(compose.to, compose.cc, compose.bcc, compose.subject).any { it.isNotBlank() } ||
            (compose.content.isNotBlank() && compose.content.trim() != composerViewModel.getSignature().trim()) ||
            compose.attachments.isNotEmpty()
        if (written) {
            composerViewModel.saveAsDraft(compose)
        } else {
            composerViewModel.onDiscardEmail()
        }
    }

    override fun onDestroy() {
        // Cancelling the pending wait keeps a search from finishing after the activity is gone.
        composerJob?.cancel()
        personAdapter = null
        super.onDestroy()
    }

    // Members used by ItemSelectedListener and afterTextChangedDelayed.
    internal fun getComposerViewModelOf(): ComposerViewModel = composerViewModel
    internal fun getAppConfigOf(): AppConfigRepository = appConfigRepository
    internal fun getBindingOf(): ActivityEmailComposerBinding = binding
    internal fun getPersonAdapter(): PersonAdapter? = personAdapter
    internal fun getComposerJob(): Job? = composerJob
    internal fun getCurrentField(): ContactsCompletionView? = currentField
    internal fun setCurrentField(_current: ContactsCompletionView?) {
        currentField = _current
    }

    internal fun setPersonsLoadingCancelled(cancelled: Boolean) {
        // Read by the suggestions observer: while true, results are dropped.
        personsLoadingCancelled = cancelled
    }

    // key is the whole text of the field, so the suggestions leave out who is already in it.
    internal fun requestAutoCompleteFor(text: String, key: String) {
        composerViewModel.getAutoCompleteSuggestions(text, false, key)
    }

    /**
     * actionOf and the intent reads in onCreate match these exact strings, so anything starting
     * the composer must use the same values.
     */
    companion object {
        const val ACTION_REPLY = "composerActionReply"
        const val ACTION_REPLY_ALL = "composerActionReplyAll"
        const val ACTION_FORWARD = "composerActionForward"
        const val ACTION_EDIT_DRAFT = "composerActionEditDraft"

        const val EXTRA_EXISTING_MESSAGE_ID = "composerExistingMessageId"
        const val EXTRA_EXISTING_MESSAGE_LOCAL_ID = "composerExistingMessageLocalId"
        const val EXTRA_EXISTING_FOLDER_ID = "composerExistingFolderId"
        const val EXTRA_INBOX_WIDGET_ACCOUNT_ID = "inboxWidgetAccountId"
        const val EXTRA_COMPOSE_ACCOUNT_ID = "composeAccountId"
        const val EXTRA_PUSH_ACCOUNT_ID = "pushAccountId"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val EXTRA_AI_CONTENT = "composerAi"

        private const val INBOX_FOLDER_ID = "INBOX"
        private const val REPLY_PREFIX = "Re: "
        private const val FORWARD_PREFIX = "Fwd: "
        private const val CONTENT_TYPE_PLAIN = "text/plain"
        private const val ADDRESS_SEPARATOR = ';'
    }
}
