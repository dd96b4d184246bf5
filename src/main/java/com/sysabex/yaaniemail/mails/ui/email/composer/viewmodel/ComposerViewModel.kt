/*
 * Backs the email composer screen. It keeps three recipient fields (To, Cc, Bcc) as state flows,
 * holds the attachment list in LiveData, and takes its per-account repositories from a Koin scope
 * keyed by the account id. Recipient edits go through composerState().update, and every new field
 * state feeds a transformLatest pipeline that waits, searches contacts and publishes filtered
 * suggestions for that field. Attachments are checked against the configured count and size
 * limits, copied to cache one URI at a time, and deleted from disk when removed or discarded.
 * Sending, forwarding an appointment and saving a draft all report progress through draftState,
 * and message details load into messageDetailsState.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import appointments.AppointmentRepository
import autocomplete.AutoCompleteUseCase
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.getAccountIds
import com.sysabex.yaaniemail.accounts.getAccountType
import com.sysabex.yaaniemail.accounts.getEmailAddress
import com.sysabex.yaaniemail.accounts.isCorporate
import com.sysabex.yaaniemail.data.models.AttachmentModel
import com.sysabex.yaaniemail.data.models.ComposeAction
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.mailcommon.MailtoUri
import com.sysabex.yaaniemail.mails.details.MailDetailRepository
import com.sysabex.yaaniemail.mails.repository.ComposerRepository
import com.sysabex.yaaniemail.mails.ui.email.composer.adapters.AttachmentsAdapter
import com.sysabex.yaaniemail.mails.ui.email.composer.enums.RecipientViewType
import com.sysabex.yaaniemail.mails.ui.email.messages.helpers.AddAttachmentOperationResult
import com.sysabex.yaaniemail.mails.ui.email.messages.helpers.MessageResult
import com.sysabex.yaaniemail.mails.usecase.DownloadMissedInlineImagesUseCase
import com.sysabex.yaaniemail.repository.compose.ContactsRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.utilities.logging.logInfo
import com.sysabex.yaaniemail.utilities.logging.logWarning
import com.sysabex.yaaniemail.utils.AttachmentUtils
import com.sysabex.yaaniemail.utils.ContentIdProvider
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.RecipientTokenizer
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.updateAt
import compose.ComposeRequest
import contacts.SuggestionRemovalResult
import emaildetail.EmailDetail
import emaildetail.toEmailDetail
import app.contacts.entity.ContactEntity
import extras.MessageExtras
import extras.MessageExtrasMapper
import groupaction.GroupAction
import groupaction.GroupActionState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import livedata.ObservableLiveData
import mappers.AddressMapper
import recipients.ComposerState
import recipients.RecipientField.ContactItem
import recipients.toContactItem
import recipients.toContactItems
import recipients.toGroupContactItems
import recipients.updateContact
import recipients.withContacts
import recipients.withoutContact
import resource.Resource
import resources.R
import events.AppEvent
import events.EventBus
import selection.AccountSelection
import serialization.appJson
import timber.log.Timber

/**
 * The constructor receives only account-independent dependencies. Everything tied to an account is
 * late-initialized in setAccountId, so reading any of those lateinit fields before that call
 * throws UninitializedPropertyAccessException.
 */
class ComposerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val appConfigs: AppConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val accountManager: AccountManager,
    private val resourcesHelper: ResourcesHelper
) : BaseViewModel() {

    private lateinit var dateTimeProvider: DateTimeProvider
    private lateinit var downloadMissedInlineImagesUseCase: DownloadMissedInlineImagesUseCase
    /**
     * Assigned by loadMessageDetails and by downloadInlineImages after the message is reloaded. It
     * can be read publicly but only changed from inside this class.
     */
    var messageDetail: EmailDetail? = null
        private set
    /**
     * Stays null until init calls setAccountId. Until then getAccountId reports an empty string.
     */
    private var accountId: String? = null
    private lateinit var composerRepository: ComposerRepository
    private lateinit var contactsRepository: ContactsRepository
    private lateinit var autoCompleteUseCase: AutoCompleteUseCase
    private lateinit var foldersRepository: FoldersRepository
    private lateinit var mailDetailRepository: MailDetailRepository
    private lateinit var appointmentRepository: AppointmentRepository

    /**
     * Tracks the inline-image download in downloadInlineImages as Loading, Success or Error. It is
     * separate from attachmentsLiveData, which holds the actual attachment list.
     */
    private val attachmentsState = MutableLiveData<Resource<List<AttachmentModel>>>()
    /**
     * Filled only by requestAutoComplete. It receives an empty array when that lookup fails.
     */
    private val _personsLiveData = MutableLiveData<Array<Person>>()
    val persons: LiveData<Array<Person>> = _personsLiveData
    /**
     * Carries attachment validation outcomes, generic add failures and the total-size error raised
     * when sending.
     */
    private val messageResult = ObservableLiveData<MessageResult>()
    /**
     * Starts at index 0 over all known accounts. refreshAccountData then replaces it with the real
     * index of the current account.
     */
    private val accountSelectionState = MutableLiveData(
        AccountSelection(
            accounts = accountManager.getAccountIds(),
            selectedAccountIndex = 0
        )
    )
    /**
     * Shared by sendComposeRequest, forwardAppointment and saveDraft. The value alone does not say
     * which of these operations produced it.
     */
    private val draftState = ObservableLiveData<Resource<Any>>()
    private val _discardEvent = ObservableLiveData<Unit>()
    val discardEvent: LiveData<Unit> = _discardEvent
    /**
     * The single source for the attachment list. Every size and count helper reads its current
     * value, and writers replace the list through .value, which LiveData only allows on the main
     * thread.
     */
    private val attachmentsLiveData = MutableLiveData<List<AttachmentModel>>()
    private val messageDetailsState = ObservableLiveData<Resource<Pair<EmailDetail, MessageExtras>>>()
    /**
     * Despite its name, this carries forget-suggestion results for any field, paired with the
     * field type they belong to.
     */
    private val _toSuggestionsSource = ObservableLiveData<Pair<SuggestionRemovalResult, RecipientViewType>>()
    private val extrasMapper = MessageExtrasMapper()
    /**
     * Holds the state flows, progress flags, suggestion LiveData and group-action stream for all
     * three fields. The attachments adapter receives the same instance.
     */
    private val composerProperties: ComposerViewModelProperties = ComposerViewModelProperties(viewModelScope)
    /**
     * Setting a new disposable on a SerialDisposable disposes the previous one. Registering it
     * through addDisposable ties its lifetime to this view model.
     */
    private val autoCompleteSubscription = SerialDisposable().also { addDisposable(it) }
    val toSuggestions: LiveData<List<Person>> = composerProperties.toSuggestions
    val ccSuggestions: LiveData<List<Person>> = composerProperties.ccSuggestions
    val bccSuggestions: LiveData<List<Person>> = composerProperties.bccSuggestions

    /**
     * The public recipient states are LiveData views of the StateFlows that every update in this
     * class writes to.
     */
    val toState: LiveData<ComposerState> = composerProperties.toState.asLiveData()

    val ccState: LiveData<ComposerState> = composerProperties.ccState.asLiveData()

    val bccState: LiveData<ComposerState> = composerProperties.bccState.asLiveData()

    val groupActionState: LiveData<GroupActionState> = composerProperties.groupActionState.asLiveData()

    val attachmentsAdapter: AttachmentsAdapter = ComposerAttachmentsAdapter(composerProperties)

    /**
     * Restored from SavedStateHandle so a URI handled before the process was recreated is not
     * processed again. markUriProcessed writes this same set back after each addition.
     */
    private val processedUris: MutableSet<String> =
        savedStateHandle.get<MutableSet<String>>("processedUris") ?: mutableSetOf()

    /**
     * setAccountId must run first because it resolves the repositories that refreshAccountData and
     * the suggestion pipelines use.
     */
    init {
        setAccountId()
        observeAccountChanges()
        startSuggestionStreams()
    }

    /**
     * Does nothing if the id is already current. Otherwise it resolves every account repository
     * from that id's Koin scope and then calls refreshAccountData, which may call back in here if
     * the id is not among the known accounts. Example: the default id "a" is missing and the
     * accounts are [b, c]. This calls setAccountId(b), whose own refresh finds b and sets index 0.
     * The outer refresh then sets index 0 again. The recursion stops because the first account is
     * always in the list.
     */
    fun setAccountId(accountId: String = accountManager.getDefaultAccountId()) {
        if (this.accountId != accountId) {
            Timber.d("setting ${LogFormatter.maskAccountId(accountId)} as a composer account id")
            this.accountId = accountId
            getKoin().getScope(accountId).run {
                foldersRepository = get()
                composerRepository = get()
                contactsRepository = get()
                autoCompleteUseCase = get()
                mailDetailRepository = get()
                appointmentRepository = get()
                dateTimeProvider = get()
                downloadMissedInlineImagesUseCase = get()
            }
            refreshAccountData()
        }
    }

    fun getAccountAddress(): String {
        return accountManager.getEmailAddress(getAccountId())
    }

    fun getAccountId(): String {
        return this.accountId ?: ""
    }

    /**
     * Corporate accounts get the corporate default string, and all other account types get the
     * general default.
     */
    private fun getFallbackSignature(): String {
        return if (accountManager.getAccountType(getAccountId()).isCorporate()) {
            resourcesHelper.getString(R.string.corporate_default_signature)
        } else {
            resourcesHelper.getString(R.string.default_signature)
        }
    }

    fun getSignature(): String {
        // A stored signature wins. The fallback is used only when the account field is null.
        return accountManager.getField(AccountField.SIGNATURE, getAccountId()) ?: getFallbackSignature()
    }

    fun getAttachments(): List<AttachmentModel> {
        // Returns an empty list while the LiveData has no value yet.
        return run { attachmentsLiveData.value ?: emptyList() }
    }

    fun getAttachmentCount(): Int {
        return getAttachments().size
    }

    private fun getTotalAttachmentSize(): Long {
        return getAttachments().sumOf { it.size }
    }

    fun getFormattedTotalSize(): String {
        return AttachmentUtils.formatSize(getTotalAttachmentSize())
    }

    /**
     * Both checks use strict less-than against the configured limits. Example: with a count limit
     * of 10, nine attachments still allow one more, but ten do not.
     */
    fun canAddAttachment(): Boolean {
        return getAttachmentCount() < appConfigs.maxAttachmentCount() &&
            getTotalAttachmentSize() < appConfigs.maxTotalAttachmentSize()
    }

    fun addAttachment(attachment: AttachmentModel) {
        // Copies the list and assigns a new one, so observers receive a fresh list instance. This
        // must run on the main thread because it sets .value.
        val list = getAttachments().toMutableList()
        list.add(attachment)
        attachmentsLiveData.value = list
    }

    fun getAttachmentsLiveData(): LiveData<List<AttachmentModel>> {
        return attachmentsLiveData
    }

    fun getAttachmentsStateLiveData(): LiveData<Resource<List<AttachmentModel>>> {
        return attachmentsState
    }

    fun getDraftSaveState(): ObservableLiveData<Resource<Any>> {
        return draftState
    }

    fun getMessageDetailsState(): ObservableLiveData<Resource<Pair<EmailDetail, MessageExtras>>> {
        return messageDetailsState
    }

    fun getAccountSelection(): MutableLiveData<AccountSelection> {
        return accountSelectionState
    }

    fun getMessageResult(): ObservableLiveData<MessageResult> {
        return messageResult
    }

    fun getToSuggestionsSource(): ObservableLiveData<Pair<SuggestionRemovalResult, RecipientViewType>> {
        return _toSuggestionsSource
    }

    /**
     * Each of these three mappers uses an exhaustive when expression with no else branch. A new
     * RecipientViewType value will not compile until every mapper handles it.
     */
    private fun RecipientViewType.suggestionState(): MutableLiveData<List<Person>> {
        return when (this) {
            RecipientViewType.To -> composerProperties.toSuggestions
            RecipientViewType.Cc -> composerProperties.ccSuggestions
            RecipientViewType.Bcc -> composerProperties.bccSuggestions
        }
    }

    private fun RecipientViewType.progressState(): MutableStateFlow<Boolean> {
        return when (this) {
            RecipientViewType.To -> composerProperties.toProgress
            RecipientViewType.Cc -> composerProperties.ccProgress
            RecipientViewType.Bcc -> composerProperties.bccProgress
        }
    }

    private fun RecipientViewType.composerState(): MutableStateFlow<ComposerState> {
        return when (this) {
            RecipientViewType.To -> composerProperties.toState
            RecipientViewType.Cc -> composerProperties.ccState
            RecipientViewType.Bcc -> composerProperties.bccState
        }
    }

    /**
     * Writes each chip's email and then each piece of the raw input, split on the delimiter, each
     * followed by the separator, and finally drops the last separator. Example: separator ",",
     * chip a@x and input "b@y" build "a@x,b@y,", which is returned as "a@x,b@y".
     */
    fun getRecipientsAsString(recipientViewType: RecipientViewType): String {
        val state = recipientViewType.composerState().value
        val persons = state.contacts.map { it.person }
        val separator = appConfigs.recipientDelimiter().toString()
        val emails = state.input.text.split(separator)
        val stringBuilder = StringBuilder()
        persons.forEach { person ->
            stringBuilder.append(person.email).append(separator)
        }
        emails.forEach { email ->
            stringBuilder.append(email).append(separator)
        }
        return if (stringBuilder.endsWith(separator)) {
            stringBuilder.substring(0, stringBuilder.length - separator.length)
        } else {
            ""
        }
    }

    /**
     * Each field goes through addContacts. Non-empty Cc or Bcc lists therefore also emit
     * GroupAction.Add, while the To field never does.
     */
    fun setRecipientsFromMailTo(mailTo: MailtoUri) {
        RecipientViewType.To.addContacts(
            AddressMapper.personsFromAddresses(mailTo.to).toContactItems()
        )
        RecipientViewType.Cc.addContacts(
            AddressMapper.personsFromAddresses(mailTo.cc).toContactItems()
        )
        RecipientViewType.Bcc.addContacts(
            AddressMapper.personsFromAddresses(mailTo.bcc).toContactItems()
        )
    }

    fun addRecipientAddresses(addresses: Array<String>, type: RecipientViewType) {
        val personList = AddressMapper.personsFromStrings(addresses).toContactItems()
        type.addContacts(personList)
    }

    fun addParticipants(participantList: List<Participant>, type: RecipientViewType) {
        val personList = AddressMapper.personsFromParticipants(participantList).toContactItems()
        type.addContacts(personList)
    }

    fun addPersons(persons: List<Person>, type: RecipientViewType) {
        val personList = persons.toContactItems()
        type.addContacts(personList)
    }

    /**
     * Clears the field's suggestions first. Group members are kept only if their email is not
     * already a chip, and the person is added only when their own email is non-blank. Example: the
     * chips are [a], and a group with a blank email has members a and b. Only b is added, and the
     * input text is cleared.
     */
    fun addRecipient(person: Person, type: RecipientViewType) {
        type.suggestionState().value = emptyList()
        type.composerState().update { state ->
            val addedEmails = state.contacts.map { it.person.email }.toSet()
            // group members that are not added yet
            val groupContacts = person.toGroupContactItems().filter { !addedEmails.contains(it.person.email) }
            val contacts = if (!person.email.isBlank()) {
                state.contacts + person.toContactItem() + groupContacts
            } else {
                state.contacts + groupContacts
            }
            state.withContacts(contacts).copy(input = state.input.copy(text = ""))
        }
    }

    /**
     * Parses the whole input text, not just the current token. If parsing returns null, the input
     * and contacts stay as they were.
     */
    fun addRecipientFromInput(type: RecipientViewType) {
        val text = type.composerState().value.input.text
        val person = Person.parse(text)
        if (person != null) {
            type.composerState().update { state ->
                state.withContacts(state.contacts + person.toContactItem())
                    .copy(input = state.input.copy(text = ""))
            }
        }
    }

    fun forgetAutoCompleteSuggestion(
        email: String,
        recipientViewType: RecipientViewType
    ) {
        // Runs in viewModelScope, so the result is dropped if the view model is cleared first. The
        // result is published together with the field type that asked for it.
        viewModelScope.launch {
            val updateChange = contactsRepository.forgetSuggestion(email)
            getToSuggestionsSource().value = updateChange to recipientViewType
        }
    }

    fun onContactPermissionChanged(isGranted: Boolean) {
        logInfo("onContactPermission isGranted = $isGranted")
        // Each field update emits a new state. That restarts that field's suggestion search with
        // the new permission flag.
        for (type in RecipientViewType.all()) {
            type.composerState().update { state ->
                state.copy(isContactPermissionGranted = isGranted)
            }
        }
    }

    fun onDiscardEmail() {
        Timber.d("Discarding composer, deleting attachments from the disk")
        // The discard event is invoked from doOnTerminate, so it fires whether deleting succeeds
        // or fails.
        deleteAllAttachments(_discardEvent::call)
    }

    /**
     * Checks chips and raw input pieces across all three fields. The first non-empty address that
     * fails validation returns false at once. The result is true only if at least one non-empty
     * address was seen and none failed. Example: To has chip a@x and Cc input is "bad", so the
     * result is false. All fields empty also gives false.
     */
    fun hasValidAddresses(): Boolean {
        var hasValidAddress = false
        for (type in arrayOf(RecipientViewType.To, RecipientViewType.Cc, RecipientViewType.Bcc)) {
            val state = type.composerState().value
            val textCandidates = state.input.text.split(appConfigs.recipientDelimiter().toString())
            val contactCandidates = state.contacts.map { it.person }
            for (person in contactCandidates) {
                if (person.email.isNotEmpty()) {
                    if (!EmailValidator.isValid(person.email)) {
                        return false
                    }
                    hasValidAddress = true
                }
            }
            for (address in textCandidates) {
                if (address.isNotEmpty()) {
                    if (!EmailValidator.isValid(address)) {
                        return false
                    }
                    hasValidAddress = true
                }
            }
        }
        return hasValidAddress
    }

    fun isForwardAppointment(composeAction: ComposeAction): Boolean {
        return composeAction == ComposeAction.FORWARD_APPOINTMENT
    }

    /**
     * Only FORWARD is size-checked, and it uses less-than-or-equal, so a total exactly at the
     * limit is allowed.
     */
    private fun isComposeActionAllowed(composeAction: ComposeAction): Boolean {
        return when (composeAction) {
            ComposeAction.FORWARD -> getTotalAttachmentSize() <= appConfigs.maxTotalAttachmentSize()
            else -> true
        }
    }

    /**
     * Returns true the first time a URI string is seen and records it in saved state. Any later
     * call with the same string returns false.
     */
    fun markUriProcessed(uri: Uri): Boolean {
        val uriString = uri.toString()
        return if (uriString in processedUris) {
            false
        } else {
            processedUris += uriString
            savedStateHandle["processedUris"] = processedUris
            true
        }
    }

    fun searchRecipients(query: String, type: RecipientViewType) {
        logInfo("performing search for query = ${LogFormatter.maskPersonalData(query)}, recipientViewType = $type")
        type.composerState().update {
            it.copy(input = it.input.copy(text = query))
        }
        // if the last character is a separator, remove it from the query and add the typed recipient
        if (query.isNotEmpty() && query.last() in appConfigs.recipientSeparators()) {
            type.composerState().update {
                it.copy(input = it.input.copy(text = query.take(query.length - 1)))
            }
            addRecipientFromInput(type)
        }
        deselectAllContacts(type)
    }

    fun deselectAllContacts(type: RecipientViewType) {
        type.composerState().update { state ->
            state.withContacts(
                state.contacts.map { contact ->
                    contact.copy(isSelected = false)
                }
            )
        }
    }

    /**
     * A null type is passed on unchanged to composerProperties.requestFocus.
     */
    fun focusRecipientField(type: RecipientViewType?) {
        composerProperties.requestFocus(type)
    }

    /**
     * While the field lacks focus, a drag only requests focus and leaves the contacts untouched.
     * Once the field is focused, the first drag selects a contact and a drag on an already
     * selected contact removes it.
     */
    fun onContactDragged(contact: ContactItem, type: RecipientViewType) {
        if (!type.composerState().value.input.hasFocus) {
            val email = contact.person.email
            logWarning("drag: focus forced: type = $type for contact = $email")
            focusRecipientField(type)
            return
        }

        type.composerState().update { state ->
            if (contact.isSelected) {
                state.withContacts(state.contacts.withoutContact(contact))
            } else {
                state.updateContact(contact) { item ->
                    item.copy(isSelected = true)
                }
            }
        }
    }

    // removes the last contact when it is selected, otherwise selects it
    fun toggleLastContact(type: RecipientViewType) {
        type.composerState().update { state ->
            val currentList = state.contacts.toMutableList()
            // update is inline, so this return leaves toggleLastContact itself and leaves the
            // state unchanged when there are no contacts.
            val lastContact = currentList.lastOrNull() ?: return
            if (lastContact.isSelected) {
                currentList.remove(lastContact)
            } else {
                // currentList is a copy of state.contacts, so their last indices are the same.
                currentList.updateAt(state.contacts.lastIndex) { contact -> contact.copy(isSelected = true) }
            }
            state.withContacts(currentList)
        }
    }

    fun setSuggestionsGroupAction(ccBccGroupAction: GroupAction) {
        // Forwards the given action to the shared group-action stream from outside, for example
        // from the suggestions UI.
        composerProperties.groupActions.tryEmit(ccBccGroupAction)
    }

    // replaces the contacts of the field; cc and bcc contacts are announced to the group action
    private fun RecipientViewType.addContacts(contacts: List<ContactItem>) {
        composerState().update { it.withContacts(contacts) }
        // Only Cc and Bcc announce additions, and only when the new contact list is non-empty.
        if (this != RecipientViewType.To && contacts.isNotEmpty()) {
            composerProperties.groupActions.tryEmit(GroupAction.Add)
        }
    }

    private fun onAllAttachmentsDeleted() {
        Timber.d("All attachments deleted.")
        // Clears the whole list in one step once the bulk deletion stream has completed.
        attachmentsLiveData.value = emptyList()
    }

    private fun onDeleteFileSuccess() {
        Timber.d("deleteAttachmentFromDisk success")
    }

    fun applyMessageDetail(detail: EmailDetail) {
        // Falls back to the inline attachments only when the regular attachment list is empty, and
        // replaces any attachments already present.
        attachmentsLiveData.value = detail.attachments
            .ifEmpty { detail.inlineAttachments }
    }

    /**
     * For each part, finds img tags whose cid attribute matches the part's content id, bare,
     * quoted or in angle brackets. It rewrites src to "cid:" plus the id without brackets and
     * rewrites the cid attribute to the quoted id without brackets. Example: contentId "<img1>"
     * turns img src="a.png" cid="<img1>" into img src="cid:img1" cid="img1". Regex.escape makes
     * characters in the id match literally, and parts are applied one after another to the growing
     * result.
     */
    fun inlineImages(htmlContent: String, parts: List<AttachmentModel>): String {
        var updatedMessageBody = htmlContent
        parts.forEach { attachmentModel ->
            val contentId = attachmentModel.contentId.trim()
            val cleanContentId = contentId.removeSurrounding("<", ">")
            updatedMessageBody = Regex("""<img\s+([^>]*cid=["<]?${Regex.escape(contentId)}[">]?[^>]*)>""")
                .replace(updatedMessageBody) { matchResult ->
                    val originalTag = matchResult.groupValues[1]
                    val withSource = Regex("""src="[^"]*"""").replace(originalTag, "src=\"cid:$cleanContentId\"")
                    val updatedTag = Regex("cid=[\"<]?${Regex.escape(contentId)}[\">]?")
                        .replace(withSource, "cid=\"$cleanContentId\"")
                    "<img $updatedTag>"
                }
        }
        return updatedMessageBody
    }

    fun downloadInlineImages(
        attachments: List<AttachmentModel>,
        messageId: String,
        folderId: String
    ) {
        // Sets Loading, syncs the message, downloads the missing parts and publishes them as
        // Success, then reloads the details to refresh messageDetail. Any exception ends in Error.
        // A failure during that final reload replaces the Success already published.
        viewModelScope.launch {
            // Start Load State
            Timber.d("start downloading missed parts")
            attachmentsState.value = Resource.Loading()
            try {
                mailDetailRepository.syncMessage(messageId)
                val parts = downloadMissedInlineImagesUseCase.execute(attachments, messageId, folderId)
                Timber.d("inline images were downloaded successfully")
                attachmentsState.value = Resource.Success(
                    parts
                )
                val details = mailDetailRepository.getMessageDetails(messageId, folderId).await()
                messageDetail = details.toEmailDetail(dateTimeProvider)
            } catch (e: Exception) {
                Timber.e(e, "can't download inline parts")
                attachmentsState.value = Resource.Error(e)
            }
        }
    }

    fun loadMessageDetails(messageId: String, folderId: String) {
        // The map step runs after observeOn, so messageDetail is assigned on the main thread
        // before Success is published together with the extras parsed from the message metadata.
        addDisposable(
            mailDetailRepository.getMessageDetails(messageId, folderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    messageDetailsState.value = Resource.Loading()
                }
                .map { entityMessageDetails ->
                    val extras = extrasMapper.map(entityMessageDetails.metadata)
                    val detail = entityMessageDetails.toEmailDetail(dateTimeProvider)
                    messageDetail = detail
                    Pair(detail, extras)
                }
                .subscribe(
                    { pair ->
                        messageDetailsState.value = Resource.Success(pair)
                    },
                    { e ->
                        Timber.e(e, "error to load message details")
                        messageDetailsState.value = Resource.Error(e)
                    }
                )
        )
    }

    fun sendCompose(
        composeRequest: ComposeRequest,
        forwardAppointmentRequest: ForwardAppointmentRequest?,
        composeAction: ComposeAction
    ) {
        // Forwarding an appointment takes priority and skips the size check. Any other action goes
        // through isComposeActionAllowed, which can only block FORWARD.
        when {
            isForwardAppointment(composeAction) -> {
                forwardAppointment(forwardAppointmentRequest)
            }
            isComposeActionAllowed(composeAction) -> {
                sendComposeRequest(
                    composeRequest,
                    composeAction
                )
            }
            else -> {
                notifySizeLimitError()
            }
        }
    }

    private fun notifySizeLimitError() {
        // Reports the configured total limit, formatted for display, rather than the current
        // attachment size.
        messageResult.value =
            MessageResult.TotalSizeExceeded(
                AttachmentUtils.formatSize(appConfigs.maxTotalAttachmentSize())
            )
    }

    private fun forwardAppointment(forwardAppointmentRequest: ForwardAppointmentRequest?) {
        // Success is set as soon as the repository call returns. A null request only logs and
        // leaves draftState unchanged.
        forwardAppointmentRequest?.also {
            appointmentRepository.forwardAppointment(it)
            draftState.value = Resource.Success(Any())
        } ?: Timber.d("Appointment Invite Id is null action didn't performed")
    }

    private fun sendComposeRequest(
        composeRequest: ComposeRequest,
        composeAction: ComposeAction
    ) {
        // Loading is set on subscribe. Analytics are logged only on success, before Success is
        // published.
        addDisposable(
            composerRepository.sendMail(composeRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    draftState.value = Resource.Loading()
                }
                .subscribe(
                    {
                        trackSendResult(composeAction, composeRequest)
                        Timber.d("schedule send mail worker successfully")
                        draftState.value = Resource.Success(Any())
                    },
                    { e ->
                        Timber.e(e, "failed to send email")
                        draftState.value = Resource.Error(e)
                    }
                )
        )
    }

    private fun trackSendResult(
        composeAction: ComposeAction,
        composeRequest: ComposeRequest
    ) {
        trackMailSent(
            composeAction = composeAction,
            sentWithAttachment = composeRequest.attachments.isNotEmpty()
        )
    }

    private fun trackMailSent(composeAction: ComposeAction, sentWithAttachment: Boolean) {
        // Always logs exactly one sent event, picked by whether attachments were sent. Reply and
        // reply-all add MAIL_REPLIED and forward adds MAIL_FORWARDED, while any other action adds
        // nothing.
        analyticsLogger.logEvent(
            if (sentWithAttachment) {
                AnalyticsEvent.MAIL_SENT_WITH_ATTACHMENT
            } else {
                AnalyticsEvent.MAIL_SENT
            }
        )

        when (composeAction) {
            ComposeAction.REPLY,
            ComposeAction.REPLY_ALL -> AnalyticsEvent.MAIL_REPLIED
            ComposeAction.FORWARD -> AnalyticsEvent.MAIL_FORWARDED
            else -> null
        }?.run { analyticsLogger.logEvent(this) }
    }

    fun saveDraft(compose: ComposeRequest) {
        // Uses the same Loading, Success and Error sequence on draftState as sending.
        addDisposable(
            composerRepository.saveDraft(compose)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    draftState.value = Resource.Loading()
                }
                .subscribe(
                    {
                        Timber.d("draft saved successfully")
                        draftState.value = Resource.Success(Any())
                    },
                    { e ->
                        Timber.e(e, "failed to save draft")
                        draftState.value = Resource.Error(e)
                    }
                )
        )
    }

    private fun refreshAccountData() {
        val accounts = accountManager.getAccountIds()
        // Switches to the first account only when the current id is missing and there is at least
        // one account. With no accounts, indexOf returns -1 and that index is published.
        if (!accounts.contains(accountId) && accounts.isNotEmpty()) {
            setAccountId(accounts.first())
        }
        accountSelectionState.value = AccountSelection(
            accounts = accounts,
            selectedAccountIndex = accounts.indexOf(accountId)
        )
    }

    private fun observeAccountChanges() {
        // Account changes are handled on the main thread because refreshAccountData sets LiveData
        // values.
        addDisposable(
            EventBus.listen(AppEvent.AccountsChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshAccountData() }
        )
    }

    fun deleteAttachment(attachment: AttachmentModel) {
        // deleteAttachmentCompletable turns errors into completion, so the attachment is removed
        // from the list after every deletion attempt, whether the file was deleted or not.
        addDisposable(
            deleteAttachmentCompletable(attachment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { removeAttachmentFromList(attachment) },
                    { error -> logDeleteFileError(error) }
                )
        )
    }

    /**
     * Logs the start, any error and success, then ends with onErrorComplete, so every caller sees
     * only completion.
     */
    private fun deleteAttachmentCompletable(attachment: AttachmentModel): Completable =
        deleteFileFromDisk(attachment)
            .doOnSubscribe { logDeletingAttachment(attachment) }
            .doOnError { Timber.e(it, "Unable perform deleteAttachmentFromDisk") }
            .doOnComplete { onDeleteFileSuccess() }
            .onErrorComplete()

    private fun deleteFileFromDisk(model: AttachmentModel): Completable =
        Completable.fromAction {
            // Only file-backed attachments touch the disk. Any other attachment completes without
            // doing anything.
            if (model.isFile) {
                File(model.filePath).delete()
            }
        }

    private fun removeAttachmentFromList(attachment: AttachmentModel) {
        val list = getAttachments().toMutableList()
        // Removes the first element equal to the given attachment, using the model's equality.
        list.remove(attachment)
        attachmentsLiveData.value = list
    }

    /**
     * Works on the list as it was when called, one item at a time on the io scheduler, and
     * per-file errors are swallowed. On completion the list is cleared. doOnTerminate runs before
     * the downstream completion callback, so onFinish fires before onAllAttachmentsDeleted empties
     * the list.
     */
    fun deleteAllAttachments(onFinish: (() -> Unit)? = null) {
        addDisposable(
            Observable.fromIterable(getAttachments())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { deleteAttachmentCompletable(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { logDeletingAll() }
                .doOnTerminate { onFinish?.invoke() }
                .subscribe(
                    { onAllAttachmentsDeleted() },
                    { Timber.e(it, "Unable to delete all attachments") }
                )
        )
    }

    /**
     * Checks three rules in order: the count has reached the limit, the file alone is at or above
     * the per-file limit, or the file plus the existing total exceeds the total limit. Example:
     * with a 25 MB total limit and 20 MB attached, a 6 MB file is rejected at 26 MB, while a 5 MB
     * file passes at exactly 25 MB if the per-file limit allows it.
     */
    private fun validateNewAttachment(newAttachmentUri: Uri): MessageResult {
        val list = getAttachments()
        val contentResolver = context.contentResolver
        if (list.size >= appConfigs.maxAttachmentCount()) {
            return MessageResult.CountLimitReached(appConfigs.maxAttachmentCount())
        }
        // blockingGet is tolerable here because this runs inside Single.fromCallable, which
        // addAttachmentUris subscribes on the io scheduler.
        val size: Long = AttachmentUtils.getFileSize(contentResolver, newAttachmentUri).blockingGet()
        Timber.d("New attachment size is $size ")
        Timber.d("Per attachment limit is ${appConfigs.maxAttachmentSize()}")
        if (size >= appConfigs.maxAttachmentSize()) {
            Timber.e(ErrorLogException("Ops, file is larger than the limit"))
            return MessageResult.FileTooLarge(
                AttachmentUtils.formatSize(appConfigs.maxAttachmentSize())
            )
        }
        val totalSize = getTotalAttachmentSize()
        Timber.d("Number of existing attachments are ${list.size}")
        Timber.d("Existing attachment size is $totalSize")
        Timber.d("Total size limit is ${appConfigs.maxTotalAttachmentSize()}")
        Timber.d("Allowed total size for future attachments iss ${appConfigs.maxTotalAttachmentSize() - totalSize}")
        if (size + totalSize > appConfigs.maxTotalAttachmentSize()) {
            Timber.e(ErrorLogException("Ops, adding this file exceeds total limit"))
            return MessageResult.TotalSizeExceeded(
                AttachmentUtils.formatSize(appConfigs.maxTotalAttachmentSize())
            )
        }

        Timber.d("Attachment can be added")
        return MessageResult.Valid
    }

    private fun createAttachmentFlow(uri: Uri): Single<out AddAttachmentOperationResult> {
        val contentResolver = context.contentResolver
        // Generated each time a deferred subscription calls this method. The same id becomes both
        // the attachment id and the cache copy's name input.
        val attachmentId = ContentIdProvider.generate()

        return Single.fromCallable { validateNewAttachment(uri) }
            .flatMap { result ->
                buildAttachmentFlow(
                    contentResolver = contentResolver,
                    newAttachmentUri = uri,
                    attachmentId = attachmentId,
                    validationResult = result
                )
            }
    }

    /**
     * A non-Valid result short-circuits to NotValid without copying anything. Otherwise the name,
     * size, cache copy and MIME type are zipped into a new model with an empty content id, and the
     * file size is read a second time here.
     */
    private fun buildAttachmentFlow(
        contentResolver: ContentResolver,
        newAttachmentUri: Uri,
        attachmentId: String,
        validationResult: MessageResult
    ): Single<AddAttachmentOperationResult> {
        Timber.d("Validation result is $validationResult")
        val resultSingle: Single<AddAttachmentOperationResult> = if (validationResult != MessageResult.Valid) {
            Single.just(AddAttachmentOperationResult.NotValid(validationResult))
        } else {
            Single.zip(
                AttachmentUtils.getFileName(contentResolver, newAttachmentUri),
                AttachmentUtils.getFileSize(contentResolver, newAttachmentUri),
                AttachmentUtils.copyToCache(context, newAttachmentUri, attachmentId),
                AttachmentUtils.getMimeType(contentResolver, newAttachmentUri)
            ) { fileName: String, fileSize: Long, filePath: String, mimeType: String ->
                AttachmentModel(
                    id = attachmentId,
                    name = fileName,
                    mimeType = mimeType,
                    filePath = filePath,
                    size = fileSize,
                    contentId = ""
                )
            }
                .map<AddAttachmentOperationResult> { AddAttachmentOperationResult.Success(it) }
        }
        return resultSingle
            .doOnSuccess { result -> Timber.d("Attachment $attachmentId result is $result") }
            .doOnError { Timber.e(it, "Unable to add attachment") }
    }

    private fun handleAddResult(operationResult: AddAttachmentOperationResult) {
        // Success appends to the list on the main thread. NotValid and Error use postValue, which
        // is allowed from any thread.
        when (operationResult) {
            is AddAttachmentOperationResult.Success -> addAttachment(
                attachment = operationResult.attachment
            )
            is AddAttachmentOperationResult.NotValid -> {
                messageResult.postValue(operationResult.result)
            }
            is AddAttachmentOperationResult.Error -> {
                // gives a generic message
                messageResult.postValue(MessageResult.UnknownError)
            }
        }
    }

    fun addAttachmentUris(uriList: List<Uri>) {
        // Each URI is deferred and subscribed on io, and its result is delivered on the main
        // thread.
        val addAttachmentSingles = uriList.map { uri ->
            Single.defer { createAttachmentFlow(uri) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
        // concat processes the URIs one by one in order. takeUntil emits the first non-success
        // result and then stops, so later URIs are never copied. Example: with [a, b too large,
        // c], a is added, b's NotValid is reported and c is skipped. A thrown error also ends the
        // chain and becomes UnknownError.
        addDisposable(
            Single.concat(addAttachmentSingles)
                .takeUntil(Predicate { result -> result !is AddAttachmentOperationResult.Success })
                .subscribe(
                    { operationResult ->
                        handleAddResult(
                            operationResult = operationResult
                        )
                    },
                    ::onAttachmentAddError
                )
        )
    }

    private fun onAttachmentAddError(throwable: Throwable) {
        handleAddResult(AddAttachmentOperationResult.Error(throwable))
        Timber.e(throwable)
    }

    private fun logDeletingAll() = Timber.i("Deleting all ${getAttachments().size} number of items")
    private fun logDeletingAttachment(attachment: AttachmentModel) =
        Timber.d("Deleting attachment ${attachment.name} from ${attachment.filePath}")

    private fun logDeleteFileError(e: Throwable) {
        Timber.e(e)
    }

    private fun startSuggestionStreams() {
        // Each collector lives in viewModelScope and is cancelled when the view model is cleared.
        composerProperties.toState.tryOfferSuggestions(RecipientViewType.To).launchIn(viewModelScope)
        composerProperties.ccState.tryOfferSuggestions(RecipientViewType.Cc).launchIn(viewModelScope)
        composerProperties.bccState.tryOfferSuggestions(RecipientViewType.Bcc).launchIn(viewModelScope)
    }

    // every new state cancels the running search; suggestions are searched after a delay
    private fun Flow<ComposerState>.tryOfferSuggestions(type: RecipientViewType): Flow<Unit> =
        transformLatest { viewState ->
            logInfo("cancel progress for viewState = ${LogFormatter.maskJson(appJson().encodeToString(viewState))}")
            // Progress is reset at the start of every state, so a search cancelled by a newer
            // state cannot leave the spinner on.
            type.progressState().value = false
            val token = RecipientTokenizer.currentToken(viewState.input.text, appConfigs.recipientDelimiter())
            // An unfocused field or a blank current token clears the suggestions immediately, with
            // no delay.
            if (!viewState.input.hasFocus || token.isBlank()) {
                viewState.type.suggestionState().value = emptyList()
            } else {
                delay(appConfigs.suggestionDelay())
                logInfo("start progress for $type")
                type.progressState().value = true
                // The search uses the full input text, while the token is only used to decide
                // whether to search at all.
                val results = getAutoCompleteResult(viewState.input.text, viewState.isContactPermissionGranted)
                // Emails of the chips already in the field are joined with ';' so
                // filterSuggestions can exclude them.
                val addedEmails = viewState.contacts.joinToString(";") { it.person.email }
                val suggestionState = viewState.type.suggestionState()
                val suggestions = withContext(Dispatchers.IO) {
                    autoCompleteUseCase.filterSuggestions(results, addedEmails)
                }
                suggestionState.value = suggestions
            }
            logInfo("finish progress for $type")
            type.progressState().value = false
        }

    /**
     * Converts every failure into an empty list. A CancellationException is only logged at debug
     * level instead of as an error.
     */
    private suspend fun getAutoCompleteResult(
        query: String,
        isContactPermissionGranted: Boolean
    ): List<ContactEntity> = try {
        contactsRepository.searchContacts(query, isContactPermissionGranted).await()
    } catch (e: Exception) {
        if (e is CancellationException) {
            Timber.d("cancel job auto complete suggestions")
        } else {
            Timber.e(e, "can't get auto complete suggestions")
        }
        emptyList()
    }

    fun requestAutoComplete(
        query: String,
        isContactPermissionGranted: Boolean,
        addedPersons: String
    ) {
        // Results go to persons, not to the per-field suggestion LiveData, and a failure publishes
        // an empty array.
        Timber.d("getAutoCompleteSuggestions: query = ${LogFormatter.maskPersonalData(query)}")
        // Setting this subscription disposes the earlier pending query, so an older result cannot
        // arrive after a newer one.
        autoCompleteSubscription.set(
            autoCompleteUseCase.getSuggestions(query, isContactPermissionGranted, addedPersons)
                .subscribe(
                    { persons -> _personsLiveData.value = persons },
                    { _personsLiveData.value = emptyArray() }
                )
        )
    }

    companion object
}
