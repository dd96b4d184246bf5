/*
 * Backs the email composer screen: it binds to one account's repositories, keeps the attachment
 * list, validates and copies new attachments, sends or saves mail, and offers recipient
 * suggestions. Construction calls setAccountId, which pulls the repositories from the account's
 * Koin scope and must run before any method that uses them; account change events later re-check
 * that choice. Attachments live in attachmentsData, the one list that limit checks, size totals,
 * deletion and send checks all read. Background work runs on RxJava schedulers and results reach
 * the UI through LiveData and SingleLiveEvent fields, with each subscription passed to
 * addDisposable or held in a SerialDisposable registered the same way.
 */
package com.sysabex.yaaniemail.ui.email.composer.viewmodel

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isPinCodeRequired
import com.sysabex.yaaniemail.data.entities.AutoCompleteEntity
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAction
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.repository.compose.ComposerRepository
import com.sysabex.yaaniemail.repository.compose.ContactsRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.email.messages.helpers.AddAttachmentOperationResult
import com.sysabex.yaaniemail.ui.email.messages.helpers.ValidationResult
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.AttachmentFileHelper
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrBlank

import events.AppEvent
import events.EventBus

import textprocessing.TextProcessor
import textprocessing.TextProcessorSettings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.concatAll
import io.reactivex.schedulers.Schedulers

import java.io.File

import logging.AppLogger

import app.network.api.Result2

import state.AccountsState

/**
 * Uses context for the content resolver and string lookups, appConfigs for all attachment limits,
 * analyticsLogger for send events and accountManager for account ids, names and fields.
 */
class ComposerViewModel(
    private val context: Context,
    private val appConfigs: AppConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val accountManager: AccountManager
) : BaseViewModel() {

    /**
     * Null only until the init block runs; setAccountId compares against it, so choosing the same
     * account again neither reloads repositories nor resubscribes to folders.
     */
    private var accountId: String? = null
    /**
     * These lateinit repositories are assigned only inside setAccountId; any use before it runs
     * would throw UninitializedPropertyAccessException, which is why init calls it first.
     */
    private lateinit var composerRepository: ComposerRepository
    private lateinit var contactsRepository: ContactsRepository
    private lateinit var foldersRepository: FoldersRepository
    private lateinit var messageDetailRepository: MessageDetailRepository
    private lateinit var appointmentRepository: AppointmentRepository

    /**
     * Filled by getAutoCompleteSuggestions with filtered, sorted suggestions, or with an empty
     * array when the lookup fails.
     */
    private val suggestionsData = MutableLiveData<Array<Person>>()
    val suggestionsLiveData: LiveData<Array<Person>> = suggestionsData
    /**
     * Carries the reason a batch of attachments stopped, and the total size error from
     * sendComposed; thrown errors are shown as NoAttachments.
     */
    val attachmentResultEvent = SingleLiveEvent<ValidationResult>()
    /**
     * Starts at index 0 before any account is resolved; refreshAccountsFor replaces it with the
     * real index, which is -1 when the account list is empty.
     */
    val accountSelectionData = MutableLiveData(
        AccountsState(accounts = accountManager.accountIds(), selectedAccountIndex = 0)
    )
    /**
     * Receives Loading, then Success or Failure, from saveAsDraft and sendMail, and only Success
     * from forwardAppointment.
     */
    val sendStateEvent = SingleLiveEvent<Result2<Any>>()
    private val discardEvent = SingleLiveEvent<Unit>()
    val discardEventLiveData: LiveData<Unit> = discardEvent
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Declared above the init block because Kotlin runs initializers in order, and setAccountId,
     * called from init, stores the folder subscription here.
     */
    private val foldersSubscription = SerialDisposable().also { addDisposable(it) }
    private val autoCompleteSubscription = SerialDisposable().also { addDisposable(it) }

    /**
     * The only store of attached items; counts, size totals, limit checks, discard and the forward
     * size check all read its current value.
     */
    private val attachmentsData: MutableLiveData<List<AttachmentListItem>> = MutableLiveData()
    val attachmentsLiveData: LiveData<List<AttachmentListItem>>
        get() = attachmentsData

    val messageDetailEvent = SingleLiveEvent<Result2<EntityMessageDetails>>()

    /**
     * Applied to each loaded message body in getMessageDetail before it is published.
     */
    private val bodyFormatter = TextProcessor(TextProcessorSettings())

    /**
     * Runs after the properties above, so the LiveData fields and disposables already exist when
     * setAccountId and the event subscription use them.
     */
    init {
        setAccountId()
        subscribeAccountEvents()
    }

    private fun subscribeAccountEvents() {
        // Each AccountsChanged event re-reads the account list on the main thread, which may move
        // the composer off an account that no longer exists.
        EventBus.observe(AppEvent.AccountsChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .apply {
                addDisposable(subscribe { refreshAccountsFor() })
            }
    }

    /**
     * Defaults to the account manager's selected account. Inside the scope block,
     * foldersRepository is set and subscribed first, then the other repositories;
     * refreshAccountsFor runs last so the posted state uses the new accountId.
     */
    fun setAccountId(accountId: String = accountManager.selectedAccountId) {
        if (this.accountId != accountId) {
            AppLogger.debug("setting $accountId as a composer account id")

            /** repositories are taken from the Koin scope of the selected account */
            this.accountId = accountId
            getKoin().getScope(accountId).also {
                foldersRepository = it.get()
                // Called right after foldersRepository is assigned, because getFoldersAsFlowable
                // reads that field. The subscription of the previous account is disposed when
                // the new one is set.
                getFoldersAsFlowable()
                composerRepository = it.get()
                contactsRepository = it.get()
                messageDetailRepository = it.get()
                appointmentRepository = it.get()
            }
            /** publishes the account selection state */
            refreshAccountsFor()
        }
    }

    /**
     * If the current account has left the list, switches to the first one; that calls back into
     * this method through setAccountId and posts, and the outer call then posts the same state
     * again. Example: accounts [a, b] with accountId c selects a and posts index 0. With an empty
     * list no switch happens and the index is -1.
     */
    private fun refreshAccountsFor() {
        val accounts = accountManager.accountIds()
        if (accountId !in accounts && accounts.isNotEmpty()) {
            setAccountId(accounts.first())
        }
        val index = accounts.indexOf(accountId)
        accountSelectionData.postValue(AccountsState(accounts = accounts, selectedAccountIndex = index))
    }

    /**
     * The emitted folders are ignored; the subscription keeps the repository's folder stream
     * running while this account is selected, and errors are only logged.
     */
    private fun getFoldersAsFlowable() {
        foldersRepository
            .getFoldersAsFlowable()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { AppLogger.error(it, "Unable to observe folder changes in ComposerViewModel!") }
            )
            .apply {
                foldersSubscription.set(this)
            }
    }

    /** Deletes given attachment item from disk */

    private fun deleteAttachmentFromDisk(attachment: AttachmentListItem): Completable {
        // Only items marked isFile have a file to delete. onErrorComplete turns any failure into
        // completion after logging, so deleteAllAttachments keeps going and deleteAttachmentItem
        // still removes the item from the list.
        return Completable.fromAction { if (attachment.isFile) { File(attachment.path).delete() } }
            .doOnSubscribe { AppLogger.debug("Deleting attachment ${attachment.name} from ${attachment.path}") }
            .doOnError { AppLogger.error(it, "Unable perform deleteAttachmentFromDisk") }
            .doOnComplete { AppLogger.debug("deleteAttachmentFromDisk success") }
            .onErrorComplete()
    }

    /** Deletes specific attachment item from disk and then removes it from the list */
    fun deleteAttachmentItem(attachment: AttachmentListItem) {
        // Deletion runs on the io scheduler; the list changes on the main thread only after the
        // file step has completed.
        deleteAttachmentFromDisk(attachment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                removeAttachmentItem(attachment)
            }, { AppLogger.report(it) })
            .also { addDisposable(it) }
    }

    /** Removes attachment item from livedata list */
    private fun removeAttachmentItem(item: AttachmentListItem) {
        // Copies the list, removes the first element equal to item and posts the copy, so the
        // change shows up after this returns, not during it.
        attachmentsData.postValue(getAttachments().toMutableList().also { it.remove(item) })
    }

    /** Appends attachment at the end of the list. */
    fun appendAttachment(attachment: AttachmentListItem) {
        // Sets the value synchronously, so it must run on the main thread; addAttachments relies
        // on this so the next limit check already counts the item just added.
        attachmentsData.value = getAttachments().toMutableList().also { it.add(attachment) }
    }

    /** Adds incoming attachment Uri to the composer attachments */
    fun addAttachment(uri: Uri) = addAttachments(listOf(uri))

    /** Adds incoming attachment Uris one after another within the configured limits */
    fun addAttachments(uriList: List<Uri>) {
        // Each Uri becomes a deferred Single, so its limit check and copy start only when
        // concatAll subscribes to it, after the previous result was handled on the main thread.
        // Example: with three Uris where the second is too large, the first is appended, the
        // second posts its NotValid reason, and takeUntil ends the stream, so the third is never
        // checked or copied.
        uriList.map { uri ->
            Single.defer { getAddAttachmentOperation(uri) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
            .run {
                concatAll()
                    // stops after the first attachment that could not be added
                    .takeUntil { result: AddAttachmentOperationResult ->
                        result !is AddAttachmentOperationResult.Success
                    }
                    .subscribe({
                        this@ComposerViewModel.handleAttachmentResult(it)
                    }, {
                        // A thrown error also ends the whole batch; it is shown as NoAttachments
                        // and reported.
                        this@ComposerViewModel.handleAttachmentResult(AddAttachmentOperationResult.Error(it))
                        AppLogger.report(it)
                    })
                    .also { addDisposable(it) }
            }
    }

    private fun getAddAttachmentOperation(uri: Uri): Single<out AddAttachmentOperationResult> {
        val contentResolver = context.contentResolver
        // One id per Uri, passed to copyFileToCache and stored in the resulting
        // AttachmentListItem.
        val attachmentId = UuidGenerator.generate()
        // Limits are checked before copyToCache so a rejected file is never copied into the cache.
        // The count and totals come from attachmentsData.value, which each earlier result has
        // already set on the main thread.
        return Single.fromCallable { checkAttachmentLimits(uri) }
            .flatMap { validationResult ->
                AppLogger.debug("Validation result is $validationResult")
                // Any result other than Unlimited means a limit was hit; it is passed on as
                // NotValid without reading or copying the file.
                if (validationResult != ValidationResult.Unlimited) {
                    Single.just<AddAttachmentOperationResult>(
                        AddAttachmentOperationResult.NotValid(validationResult)
                    )
                } else {
                    // The four lookups are zipped, so one failure fails the whole operation, which
                    // doOnError logs and addAttachments turns into an Error result. The built item
                    // has null as its second argument and an empty link.
                    Singles.zip(
                        AttachmentFileHelper.getDisplayName(contentResolver, uri),
                        AttachmentFileHelper.getFileSize(contentResolver, uri),
                        AttachmentFileHelper.copyFileToCache(context, uri, attachmentId),
                        AttachmentFileHelper.getMimeType(contentResolver, uri)
                    ) { fileName: String, fileSize: Long, filePath: String, mimeType: String ->
                        AttachmentListItem(
                            attachmentId,
                            null,
                            name = fileName,
                            mimeType = mimeType,
                            path = filePath,
                            size = fileSize,
                            link = ""
                        )
                    }.map<AddAttachmentOperationResult> { AddAttachmentOperationResult.Success(it) }
                }
                    .doOnSuccess {
                        AppLogger.debug(
                            "Attachment id $attachmentId operation finished, result is ${it.javaClass.simpleName}"
                        )
                    }
                    .doOnError { AppLogger.error(it, "Unable to add attachment") }
            }
    }

    /**
     * Success appends the item; NotValid forwards the validation reason; Error is published as
     * NoAttachments without its exception.
     */
    private fun handleAttachmentResult(result: AddAttachmentOperationResult) {
        when (result) {
            is AddAttachmentOperationResult.Success -> appendAttachment(result.item)
            is AddAttachmentOperationResult.NotValid -> attachmentResultEvent.value = result.validationResult
            is AddAttachmentOperationResult.Error -> attachmentResultEvent.value = ValidationResult.NoAttachments
        }
    }

    /**
     * Checks in order the item count against appConfigs.passwordMinCharLimit, the new file against
     * maxAttachmentSize, then the sum against maxMailSize; the first failing check decides the
     * result. It blocks on the file size, so it must run off the main thread, as
     * getAddAttachmentOperation arranges.
     */
    private fun checkAttachmentLimits(newAttachmentUri: Uri): ValidationResult {
        val attachmentsLiveDataValue = attachmentsData.value.orEmpty()
        val contentResolver = context.contentResolver
        // Refuses once the count already equals the limit: with a limit of 5 and five items
        // attached, a sixth is rejected.
        if (attachmentsLiveDataValue.count() >= appConfigs.passwordMinCharLimit) {
            return ValidationResult.ExceedsTotalItemCountLimit(
                itemLimit = appConfigs.passwordMinCharLimit
            )
        }
        val fileSize = AttachmentFileHelper.getFileSize(
            contentResolver = contentResolver,
            uri = newAttachmentUri
        ).blockingGet()
        AppLogger.debug("New attachment size is $fileSize ")
        AppLogger.debug("Per attachment limit is ${appConfigs.maxAttachmentSize}")
        // Uses >=, so a file exactly at maxAttachmentSize is refused.
        if (fileSize >= appConfigs.maxAttachmentSize) {
            AppLogger.report(ErrorLogException("Ops, file is larger than the limit"))
            return ValidationResult.ExceedsPerItemSizeLimit(
                perItemSizeLimit = AttachmentFileHelper.formatFileSize(bytes = appConfigs.maxAttachmentSize)
            )
        }
        // The existing sizes are summed here; the total check below uses >, so landing exactly on
        // maxMailSize is allowed. Example: 8 MB attached, a 3 MB file and a 10 MB limit give 11 >
        // 10 and an ExceedsTotalSizeLimit result.
        val size = totalAttachmentSize()
        AppLogger.debug("Number of existing attachments are ${attachmentsLiveDataValue.count()}")
        AppLogger.debug("Existing attachment size is $size")
        AppLogger.debug("Total size limit is ${appConfigs.maxMailSize}")
        AppLogger.debug("Allowed total size for future attachments iss ${appConfigs.maxMailSize - size}")
        /** Check for total size */
        if (fileSize + size > appConfigs.maxMailSize) {
            AppLogger.report(ErrorLogException("Ops, adding this file exceeds total limit"))
            return ValidationResult.ExceedsTotalSizeLimit(
                totalSizeLimit = AttachmentFileHelper.formatFileSize(bytes = appConfigs.maxMailSize)
            )
        }
        AppLogger.debug("Attachment can be added")
        return ValidationResult.Unlimited
    }

    /**
     * Sums size over the current list as a Long; zero when the list is empty or unset.
     */
    private fun totalAttachmentSize() =
        attachmentsData.value.orEmpty().fold(0L) { size, attachment -> size + attachment.size }

    /** Calls [onDone] callback once deleting the attachments from the disk terminates */

    fun deleteAllAttachments(onDone: (() -> Unit)? = null) {
        // Deletes each file on the io scheduler; because deleteAttachmentFromDisk swallows
        // failures, the success branch clears the list even if a file stayed on disk.
        // doOnTerminate sits after observeOn, so onDone runs on the main thread on success or
        // error, before the subscriber's callbacks.
        Observable.fromIterable(getAttachments())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { deleteAttachmentFromDisk(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { AppLogger.verbose("Deleting all ${getAttachments().size} number of items") }
            .doOnTerminate { onDone?.invoke() }
            .subscribe(
                {
                    AppLogger.debug("All attachments deleted.")
                    attachmentsData.postValue(emptyList())
                },
                { AppLogger.error(it, "Unable to delete all attachments") }
            )
            .also { addDisposable(it) }
    }

    /** Deletes all attachments from the disk if user decides to exit from composer and then calls discard event */
    fun onDiscardEmail() {
        AppLogger.debug("Discarding composer, deleting attachments from the disk")
        // Passes discardEvent::clearValue as onDone, so it is invoked only after every deletion
        // has finished, whether or not each succeeded.
        deleteAllAttachments(discardEvent::clearValue)
    }

    /**
     * doOnSubscribe posts Loading before the repository call starts; the outcome arrives as
     * Success or Failure on sendStateEvent.
     */
    fun saveAsDraft(compose: ComposeEntity) {
        composerRepository
            .saveCompose(compose)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { sendStateEvent.postValue(Result2.Loading()) }
            .subscribe(
                { sendStateEvent.postValue(Result2.Success(Any())) },
                { sendStateEvent.postValue(Result2.Failure(it)) }
            )
            .apply {
                addDisposable(this)
            }
    }

    /**
     * Analytics are logged only after a successful send; whether attachments are present is read
     * from the request, not from attachmentsData.
     */
    private fun sendMail(composeRequest: ComposeEntity, composeAction: ComposeAction) {
        composerRepository
            .sendMail(composeRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { sendStateEvent.postValue(Result2.Loading()) }
            .subscribe(
                {
                    logSentEvent(composeAction, composeRequest.attachments.isNotEmpty())
                    sendStateEvent.postValue(Result2.Success(Any()))
                },
                { sendStateEvent.postValue(Result2.Failure(it)) }
            )
            .apply {
                addDisposable(this)
            }
    }

    /**
     * Always logs one of the two send events, then at most one action event. Example: REPLY_ALL
     * with attachments logs MAIL_SENT_WITH_ATTACHMENT and MAIL_REPLIED; any action other than
     * reply, reply all or forward adds nothing.
     */
    private fun logSentEvent(action: ComposeAction, withAttachment: Boolean) {
        analyticsLogger.logEvent(
            if (withAttachment) AnalyticsEvent.MAIL_SENT_WITH_ATTACHMENT else AnalyticsEvent.MAIL_SENT
        )

        when (action) {
            ComposeAction.REPLY, ComposeAction.REPLY_ALL ->
                analyticsLogger.logEvent(AnalyticsEvent.MAIL_REPLIED)
            ComposeAction.FORWARD ->
                analyticsLogger.logEvent(AnalyticsEvent.MAIL_FORWARDED)
            else -> Unit
        }
    }

    /**
     * Chooses one of three paths: appointment forwards skip the mail send entirely; other actions
     * are sent unless a FORWARD's attachments exceed maxMailSize, in which case only the size
     * error is posted and nothing is sent.
     */
    fun sendComposed(
        composeRequest: ComposeEntity,
        forwardAppointmentRequest: ForwardAppointmentRequest?,
        composeAction: ComposeAction
    ) {
        if (isForwardAppointment(composeAction)) {
            forwardAppointment(forwardAppointmentRequest)
        } else if (isForwardAllowed(composeAction)) {
            sendMail(composeRequest, composeAction)
        } else {
            postTotalSizeLimitError()
        }
    }

    /**
     * A null request only logs; otherwise the repository call is made and Success is posted right
     * after it returns, with no Loading state before it.
     */
    private fun forwardAppointment(
        forwardAppointmentRequest: ForwardAppointmentRequest?
    ) {
        forwardAppointmentRequest?.let {
            appointmentRepository.forwardAppointment(it)
            sendStateEvent.postValue(Result2.Success(Any()))
        } ?: AppLogger
            .debug("Appointment Invite Id is null action didn't performed")
    }

    private fun postTotalSizeLimitError() {
        attachmentResultEvent.postValue(
            ValidationResult.ExceedsTotalSizeLimit(
                totalSizeLimit = AttachmentFileHelper.formatFileSize(bytes = appConfigs.maxMailSize)
            )
        )
    }

    /**
     * Only FORWARD is size-checked, and with <=, so a forward whose attachments total exactly
     * maxMailSize is still sent.
     */
    private fun isForwardAllowed(composeAction: ComposeAction) =
        composeAction != ComposeAction.FORWARD ||
            totalAttachmentSize() <= appConfigs.maxMailSize

    fun isForwardAppointment(composeAction: ComposeAction) =
        composeAction == ComposeAction.FORWARD_APPOINTMENT

    /**
     * Falls back to a default text when the account has no signature field; which default is used
     * depends on whether a pin code is required.
     */
    fun getSignature(): String {
        return accountManager.getField(AccountField.SIGNATURE, getAccountId()) ?: getDefaultSenderName()
    }

    private fun getDefaultSenderName(): String {
        return if (accountManager.isPinCodeRequired()) {
            context.getString(StringResources.pinCodeSignature)
        } else {
            context.getString(StringResources.defaultSignature)
        }
    }

    /**
     * Returns an empty string only while no account has been set.
     */
    fun getAccountId(): String {
        return accountId ?: ""
    }

    fun getSenderAddress(): String {
        return accountManager.accountName(getAccountId())
    }

    fun getAttachments(): List<AttachmentListItem> {
        return attachmentsData.value ?: emptyList()
    }

    fun getAttachmentCount(): Int {
        return getAttachments().count()
    }

    fun getFormattedTotalSize(): String {
        return AttachmentFileHelper.formatFileSize(bytes = totalAttachmentSize())
    }

    /**
     * Stricter than checkAttachmentLimits on the total: the < means a list already at maxMailSize
     * blocks further adds, and the count must be below appConfigs.passwordMinCharLimit.
     */
    fun canAddAttachment(): Boolean {
        return getAttachmentCount() < appConfigs.passwordMinCharLimit &&
            totalAttachmentSize() < appConfigs.maxMailSize
    }

    fun getAutoCompleteSuggestions(query: String, enterSelect: Boolean, addedPersons: String) {
        // Setting this subscription disposes the earlier pending query, so an older result cannot
        // arrive after a newer one.
        AppLogger.debug("getAutoCompleteSuggestions: Disposing pending ${disposables.size()}")
        // No scheduler is set here, so the callbacks run on whatever thread the repository emits
        // on, hence postValue. A failed lookup clears the suggestions instead of leaving stale
        // ones.
        contactsRepository
            .getAutoCompleteResult(query, enterSelect)
            .subscribe(
                { autoCompleteList: List<AutoCompleteEntity> ->
                    suggestionsData.postValue(filterAutoCompletes(autoCompleteList, addedPersons))
                },
                {
                    suggestionsData.postValue(arrayOf())
                }
            )
            .also { autoCompleteSubscription.set(it) }
    }

    /**
     * toSet drops duplicate entities first. A tag becomes a Person named after the tag with a
     * single space as its address plus its list of addresses, so the second validity check keeps
     * it only through that list; others keep name and email. Non-tag people whose email equals the
     * whole addedPersons string, ignoring case, are dropped.
     */
    private fun filterAutoCompletes(
        autoCompleteList: List<AutoCompleteEntity>,
        addedPersons: String,
    ): Array<Person> {
        return autoCompleteList
            .toSet()
            // keeps entries with a valid address or a tag holding at least one valid address
            .filter { entity ->
                EmailValidator.isValid(entity.email) || entity.emailsInTag.any { EmailValidator.isValid(it) }
            }
            .map {
                if (it.tagName.isNotNullOrBlank) {
                    Person(it.tagName, " ", true, it.emailsInTag)
                } else {
                    Person(it.name, it.email)
                }
            }
            .filter { person ->
                EmailValidator.isValid(person.email) || person.emailsInTag.any { EmailValidator.isValid(it) }
            }
            // remove already added contacts
            .filter { person ->
                !(
                    addedPersons.equals(
                        person.email,
                        ignoreCase = true
                    ) && person.emailsInTag.isEmpty()
                    )
            }
            .toTypedArray()
            .sortTagsFirst()
    }

    /**
     * Sorting tags first and others then
     */
    private fun Array<Person>.sortTagsFirst(): Array<Person> {
        // Splits into tags and the rest, sorts each part by name and returns tags first. Example:
        // [tag Sales, Bob, tag Admin, Ann] becomes [Admin, Sales, Ann, Bob].
        val tags = filter { it.isTag }.toTypedArray()
        if (tags.count() > 1) {
            tags.sortWith(compareBy { it.name })
        }
        val contacts = filterNot { it.isTag }.toTypedArray()
        if (contacts.count() > 1) {
            contacts.sortWith(compareBy { it.name })
        }
        return tags.plus(contacts)
    }

    /**
     * Loading is posted on subscribe; the body goes through bodyFormatter on the main thread
     * before Success, and any repository or formatting error becomes Failure.
     */
    fun getMessageDetail(messageId: String, folderId: String) {
        messageDetailRepository
            .getMailDetail(messageId, folderId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { messageDetailEvent.postValue(Result2.Loading()) }
            .map { it.copy(content = bodyFormatter.process(it.content)) }
            .subscribe(
                { messageDetailEvent.postValue(Result2.Success(it)) },
                { messageDetailEvent.postValue(Result2.Failure(it)) }
            )
            .apply {
                addDisposable(this)
            }
    }
}
