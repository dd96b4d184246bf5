/*
 * Runs the AI assistant panel for one mail: summarising, translating, chatting, security scanning
 * and reworking earlier answers, and exposes the results as state flows, one-shot events and
 * LiveData. A user action goes through onActionSelected (or onLanguageSelected, onSendClicked or
 * onFraudDetailClicked) to executeAiAction. That builds a request from the kept conversation
 * history and starts a streaming or a one-shot coroutine. Each response is sent through
 * processResult to handlers that update the shown text, the UI state and the history. The UI
 * counts as ready only after both setEmailContent and a successful fetchAiLimitInfo have run. Any
 * request overwrites currentAction, which the result handlers read.
 */
package com.sysabex.yaaniemail.aifeature.viewmodel

import resource.Resource
import models.AiLimitInfo
import logging.AppLogger
import resources.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.aifeature.enum_.AiAction
import com.sysabex.yaaniemail.aifeature.enum_.AiActionText
import com.sysabex.yaaniemail.aifeature.enum_.AiErrorKind
import com.sysabex.yaaniemail.aifeature.enum_.AiModes
import com.sysabex.yaaniemail.aifeature.enum_.updateConversationHistory
import com.sysabex.yaaniemail.aifeature.enum_.AiUiEvent
import com.sysabex.yaaniemail.aifeature.enum_.AiUiState
import com.sysabex.yaaniemail.aifeature.enum_.Language
import com.sysabex.yaaniemail.data.requests.AiChatMessage
import com.sysabex.yaaniemail.data.requests.AiChatRequest
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import aichat.AiChatResponse
import usecase.AiChatRepository
import usecase.ChatUseCase
import usecase.SummarizeUseCase
import usecase.TranslateUseCase
import io.reactivex.exceptions.UndeliverableException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

/**
 * The four use cases and the repository serve the requests; AiAction.getUseCaseCall chooses among
 * the first three for streaming actions, and securityScanUseCase is called directly for
 * SECURITY_SCAN.
 */
class AiAssistantViewModel(
    private val summarizeUseCase: SummarizeUseCase,
    private val translateUseCase: TranslateUseCase,
    private val chatUseCase: ChatUseCase,
    private val securityScanUseCase: AiChatRepository,
    private val resourcesHelper: ResourcesHelper,
    private val analyticsLogger: AnalyticsLogger,
    private val accountRepository: AccountRepository,
    private val appConfigRepository: AppConfigRepository,
) : ViewModel() {
    /**
     * Set by onActionSelected and executeAiAction. It is read when results arrive, to pick the
     * history list, to detect a security scan and to tag the Success state, so a newer action
     * started mid-request changes how the older result is handled.
     */
    private var currentAction: AiAction? = null
    private var _emailContent: String? = null
    /**
     * This flag and the next are combined in updateUiReady; both must be true before uiReadyFlow
     * turns true.
     */
    private var isEmailContentReady = false
    private var isAiLimitInfoReady = false
    val emailContent: String?
        get() = _emailContent

    private val _uiState: MutableStateFlow<AiUiState> = MutableStateFlow(AiUiState.Idle)
    val uiStateFlow: StateFlow<AiUiState> = _uiState
    private val _responseContent = MutableStateFlow("")
    val responseContentFlow: StateFlow<String> = _responseContent
    private val _isLoading = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _isLoading
    private val _isPanelVisible = MutableStateFlow(false)
    val panelVisibleFlow: StateFlow<Boolean> = _isPanelVisible
    private val _inputText = MutableStateFlow("")
    private val _isSendEnabled = MutableStateFlow(false)
    val sendEnabledFlow: StateFlow<Boolean> = _isSendEnabled
    private val _mode = MutableStateFlow(AiModes.MENU)
    val modeFlow: StateFlow<AiModes> = _mode
    private val _languages = MutableStateFlow<List<String>>(emptyList())

    private val _filteredLanguages = MutableStateFlow<List<String>>(emptyList())
    val languagesFlow: StateFlow<List<String>> = _filteredLanguages
    private val _isProcessing = MutableStateFlow(false)
    val processingFlow: StateFlow<Boolean> = _isProcessing
    private val _errorMessageRes = MutableStateFlow<Int?>(null)
    val errorCode: StateFlow<Int?> = _errorMessageRes
    private val _mailId = MutableStateFlow("")
    val mailIdFlow: StateFlow<String> = _mailId
    private val _folderId = MutableStateFlow("")
    private val _accountPercentage = MutableStateFlow<Int?>(null)
    private val _organizationPercentage = MutableStateFlow<Int?>(null)
    /**
     * Holds the user/assistant pair from the last parsed security scan. It is empty until a scan
     * succeeds, and onFraudDetailClicked does nothing while it is empty.
     */
    private val _fraudMessages = mutableListOf<AiChatMessage>()
    /**
     * The summary and answer conversations are kept across requests, so follow-up actions of the
     * same conversation type see earlier turns; only resetChat clears them.
     */
    private val summarizeHistory = mutableListOf<AiChatMessage>()
    private val answerHistory = mutableListOf<AiChatMessage>()
    /**
     * Maps a response id to a (liked, disliked) pair; an id with no entry counts as (false,
     * false).
     */
    private val _likeDislikeStates = MutableStateFlow<Map<String, Pair<Boolean, Boolean>>>(emptyMap()) // like/dislike
    val likeDislikeStatesFlow: StateFlow<Map<String, Pair<Boolean, Boolean>>> = _likeDislikeStates
    private val _responseReady = MutableStateFlow(false)
    val responseReadyFlow: StateFlow<Boolean> = _responseReady
    /**
     * No replay or buffer is set, so emit suspends until current collectors take the event, and
     * events sent while nothing collects are lost.
     */
    private val _eventChannel = MutableSharedFlow<AiUiEvent>()
    val eventsFlow: SharedFlow<AiUiEvent> = _eventChannel
    private val _isUiReady = MutableLiveData(false)
    val uiReadyFlow: LiveData<Boolean> = _isUiReady
    /**
     * The value is set from viewModelScope, which runs on the main thread as LiveData.setValue
     * requires.
     */
    private val _aiLimitInfo = MutableLiveData<Resource<AiLimitInfo>>()
    val aiLimitInfo: LiveData<Resource<AiLimitInfo>> = _aiLimitInfo

    init {
        // Fills both language lists before any observer reads languagesFlow.
        initializeLanguages()
    }

    /**
     * Publishes Loading, then Success or Error. A failure also sets the readiness flag back to
     * false, so a later failed fetch makes uiReadyFlow false again.
     */
    fun fetchAiLimitInfo() {
        viewModelScope.launch {
            _aiLimitInfo.value = Resource.Loading()
            try {
                val response: AiLimitInfo = accountRepository.getAiLimitInfo()
                _aiLimitInfo.value = Resource.Success(response)
                isAiLimitInfoReady = true
                updateUiReady()
            } catch (e: Exception) {
                _aiLimitInfo.value = Resource.Error(e)
                isAiLimitInfoReady = false
                updateUiReady()
                AppLogger.error(e,"Unable to get AI limit info")
            }
        }
    }

    /**
     * The mode is switched at once, before the coroutine starts: TRANSLATE only opens the language
     * picker, and the translation itself starts later from onLanguageSelected. Every other action
     * goes straight to the response view.
     */
    fun onActionSelected(action: AiAction, input: String?, content: String?) {
        AppLogger.debug("onActionSelected called with action: $action, input: $input")
        currentAction = action
        val newMode =
            when (action) {
                AiAction.TRANSLATE -> {
                    AiModes.LANGUAGE_PICKER
                }
                else -> {
                    AiModes.RESPONSE
                }
            }
        _mode.value = newMode
        viewModelScope.launch {
            when (action) {
                AiAction.SUMMARIZE_MAIL -> executeAiAction(
                    action = AiAction.SUMMARIZE_MAIL,
                    content = content,
                    null,
                )
                AiAction.CHAT ->
                    executeAiAction(
                        action = AiAction.CHAT,
                        inputText = input,
                        content = content,
                    )
                AiAction.SECURITY_SCAN ->
                    executeAiAction(
                        action = AiAction.SECURITY_SCAN,
                        content = content,
                        null,
                    )
                AiAction.TRANSLATE -> _eventChannel.emit(AiUiEvent.ShowLanguagePicker)
                // Refinements rework the shown answer (input) in the conversation of its kind.
                AiAction.EXTEND_SUMMARY, AiAction.SHORTIFY_SUMMARY, AiAction.REPHRASER_SUMMARY,
                AiAction.EXTEND_ANSWER, AiAction.SHORTIFY_ANSWER, AiAction.REPHRASER_ANSWER ->
                    executeAiAction(action = action, content = content, inputText = input)
                // Fraud detail requests are not started here; onFraudDetailClicked builds them
                // from the stored scan messages.
                AiAction.FRAUD_DETAIL -> {}
                AiAction.FRAUD_DETAIL_QUESTION -> {}
            }
        }
    }

    /**
     * Back from the language picker returns to the menu; from any other mode the panel is
     * dismissed, and the mode is left unchanged.
     */
    fun onBackPressed() {
        when (_mode.value) {
            AiModes.LANGUAGE_PICKER -> {
                _mode.value = AiModes.MENU
                viewModelScope.launch {
                    _eventChannel.emit(AiUiEvent.ReturnToMenu(true))
                }
            }
            else -> {
                viewModelScope.launch {
                    _eventChannel.emit(AiUiEvent.Dismiss)
                }
            }
        }
    }

    /**
     * Maps an HTTP error body to a message resource by the first code found, checked in this
     * order. A body that contains both ACCOUNT_LIMIT_EXCEEDED and USER_INPUT_TOO_LONG gives the
     * account-limit message. Errors other than HttpException give null, and a missing body gives
     * the generic message.
     */
    fun mapErrorToCode(error: Throwable): Int? {
        if (error !is HttpException) return null
        val response = error.response()?.errorBody()?.string()
        return when {
            response?.contains("VALIDATION_FAILED", ignoreCase = true) ?: false ->
                StringRes.ai_validation_failed
            response?.contains("ACCOUNT_LIMIT_EXCEEDED", ignoreCase = true) ?: false ->
                StringRes.ai_account_limit_exceeded
            response?.contains("ORGANIZATION_LIMIT_EXCEEDED", ignoreCase = true) ?: false ->
                StringRes.ai_organization_limit_exceeded
            response?.contains("USER_INPUT_TOO_LONG", ignoreCase = true) ?: false ->
                StringRes.ai_input_too_long
            else -> StringRes.ai_generic_error
        }
    }

    /**
     * Not suspending: it only builds the request and hands it to one of the two launchers, which
     * start their own coroutines.
     */
    private fun executeAiAction(
        action: AiAction,
        content: String?,
        language: String? = null,
        inputText: String? = null,
        lastAssistantContent: String? = null,
    ) {
        currentAction = action
        // The analytics transaction is logged before the request is built or sent, so failed
        // requests are counted too.
        analyticsLogger.logAiTransaction(action.transactionType)
        // Conversation history'yi belirle
        val conversationHistory =
            when (action.conversationType) {
                AiAction.ConversationType.SUMMARY -> summarizeHistory
                AiAction.ConversationType.ANSWER -> answerHistory
                // Actions without a conversation get a fresh empty list, so nothing from them
                // persists.
                AiAction.ConversationType.NONE -> mutableListOf()
            }
        // Request'i oluştur
        val request =
            action.createRequest(
                content = inputText ?: content,
                language = language,
                conversationHistory = conversationHistory,
                lastAssistantContent = lastAssistantContent,
                emailContent = if (action == AiAction.CHAT) _emailContent else null,
            )
        // Request'i execute et
        if (action.isStreaming) {
            // The action text is resolved once here and carried into every Streaming and Success
            // state for this request.
            launchStreamingAiRequest(action, request, AiActionText.textFor(action, resourcesHelper::getString))
        } else {
            launchSuspendAiRequest(action, request, AiActionText.textFor(action, resourcesHelper::getString))
        }
    }

    fun setMailAndFolderIds(
        mailId: String,
        folderId: String,
    ) {
        _mailId.value = mailId
        _folderId.value = folderId
    }

    /**
     * These values are read only by checkLimitExceeded; null means no known usage.
     */
    fun setUsagePercentages(
        accountPercentage: Int?,
        organizationPercentage: Int?,
    ) {
        _accountPercentage.value = accountPercentage
        _organizationPercentage.value = organizationPercentage
    }

    /**
     * Marks the content as ready even when it is null, so a mail without a body still lets the UI
     * become ready once the limit info has arrived.
     */
    fun setEmailContent(content: String?) {
        AppLogger.debug("setEmailContent called with content: ${content?.take(50)}")
        _emailContent = content
        isEmailContentReady = true
        updateUiReady()
    }

    fun onInputChanged(text: String) {
        _inputText.value = text
        // Blank text disables sending: "   " turns sending off, " hi " turns it on.
        _isSendEnabled.value = text.isNotBlank()
    }

    /**
     * The text is trimmed before being sent as a CHAT action with the stored mail body, and the
     * input is cleared after the request has been launched.
     */
    fun onSendClicked() {
        val text = _inputText.value.trim()
        if (text.isNotEmpty()) {
            onActionSelected(AiAction.CHAT, text, emailContent)
            viewModelScope.launch {
                _eventChannel.emit(
                    AiUiEvent.Send,
                )
            }
            _inputText.value = ""
        }
    }

    /**
     * A blank query restores the full list. Otherwise the match is a case-insensitive substring
     * test, so "EN" and "en" keep the same names.
     */
    fun filterLanguages(query: String) {
        _filteredLanguages.value =
            if (query.isBlank()) {
                _languages.value
            } else {
                _languages.value.filter { it.contains(query, ignoreCase = true) }
            }
    }

    /**
     * The selection event is always emitted. A translation starts only when content is non-null.
     */
    fun onLanguageSelected(
        language: String,
        content: String?,
    ) {
        viewModelScope.launch {
            _eventChannel.emit(
                AiUiEvent.LanguageSelected(language, false),
            )
        }
        content?.let {
            // Display names are mapped back to the Language enum name. If no enum matches, the raw
            // display string is sent as the target language.
            val enumName =
                Language.findByDisplayName(
                    language,
                    resourcesHelper::getString,
                )?.name ?: language
            executeAiAction(
                action = AiAction.TRANSLATE,
                content = it,
                language = enumName,
            )
        }
    }

    fun onMailDeletedAndDismiss() {
        viewModelScope.launch {
            _eventChannel.emit(
                AiUiEvent.MailDeleted,
            )
        }
    }

    fun onSenderBlockedAndDismiss() {
        viewModelScope.launch {
            _eventChannel.emit(
                AiUiEvent.SenderBlocked,
            )
        }
    }

    /**
     * Needs a non-blank mail body and a prior parsed scan. The stored pair is copied before the
     * "fraud-detail" turn is added, so repeated clicks each send exactly three messages.
     * currentAction is not changed here, so the result handlers see the last action set elsewhere.
     */
    fun onFraudDetailClicked(emailContent: String?) {
        if (emailContent != null && emailContent.isNotBlank() && _fraudMessages.isNotEmpty()) {
            val updatedMessages = _fraudMessages.toMutableList()
            updatedMessages.add(
                AiChatMessage(role = "user", content = "fraud-detail"),
            )
            val request =
                AiChatRequest(
                    messages = updatedMessages,
                    stream = true,
                )
            launchStreamingAiRequest(AiAction.FRAUD_DETAIL, request, AiActionText.textFor(AiAction.FRAUD_DETAIL, resourcesHelper::getString))
        }
    }

    fun setPanelVisible(visible: Boolean) {
        _isPanelVisible.value = visible
    }

    /**
     * Liking clears a dislike, and unliking keeps the dislike flag as it was: (false, true)
     * becomes (true, false), and (true, false) becomes (false, false).
     */
    fun toggleLike(responseId: String) {
        val current = _likeDislikeStates.value.toMutableMap()
        val (liked, disliked) = current[responseId] ?: (false to false)
        current[responseId] = !liked to if (!liked) false else disliked
        _likeDislikeStates.value = current
    }

    /**
     * This mirrors toggleLike: disliking clears a like, so (true, false) becomes (false, true).
     */
    fun toggleDislike(responseId: String) {
        val current = _likeDislikeStates.value.toMutableMap()
        val (liked, disliked) = current[responseId] ?: (false to false)
        current[responseId] = (if (!disliked) false else liked) to !disliked
        _likeDislikeStates.value = current
    }

    private fun resetLoadingState() {
        _isLoading.value = false
        _isProcessing.value = false
    }

    private fun initializeLanguages() {
        val names = Language.getSortedDisplayNames(resourcesHelper::getString)
        AppLogger.debug("InitializeLanguages: languages=$names")
        _languages.value = names
        _filteredLanguages.value = names
    }

    /**
     * Null or blank answers are not stored. For the NONE conversation type the update goes to a
     * throwaway list, so nothing is kept.
     */
    private fun appendToHistory(finalContent: String?) {
        if (finalContent.isNullOrBlank()) return

        currentAction?.let { action ->
            val targetHistory =
                when (action.conversationType) {
                    AiAction.ConversationType.SUMMARY -> summarizeHistory
                    AiAction.ConversationType.ANSWER -> answerHistory
                    AiAction.ConversationType.NONE -> mutableListOf()
                }
            // A missing mail body is passed as an empty string.
            action.updateConversationHistory(targetHistory, _emailContent ?: "", finalContent, appConfigRepository)
        }
    }

    /**
     * Null or empty text is ignored, so the text already shown stays.
     */
    private fun updateResponseContent(content: String?) {
        if (!content.isNullOrEmpty()) {
            _responseContent.value = content
        }
    }

    private fun launchStreamingAiRequest(
        action: AiAction,
        request: AiChatRequest,
        actionText: String,
    ) {
        // Each request first clears the shown text and enters Loading. The finally block clears
        // the busy flags on success, failure and cancellation alike.
        viewModelScope.launch {
            try {
                _uiState.value = AiUiState.Loading
                _responseContent.value = ""
                _isLoading.value = false
                _isProcessing.value = true

                // The use case returns a flow. Every emission, whether chunk, final, completed or
                // error, goes through processResult in arrival order.
                action
                    .getUseCaseCall(summarizeUseCase, translateUseCase, chatUseCase)
                    .invoke(request)
                    .onEach {
                        _isLoading.value = false
                    }.collect { result ->
                        processResult(result, actionText)
                    }
            } catch (e: Exception) {
                // Cancelling the scope lands here as well; onRequestFailed turns it into the Idle
                // state.
                onRequestFailed(e)
            } finally {
                _isLoading.value = false
                _isProcessing.value = false
            }
        }
    }

    private fun launchSuspendAiRequest(
        action: AiAction,
        request: AiChatRequest,
        actionText: String,
    ) {
        viewModelScope.launch {
            try {
                _uiState.value = AiUiState.Loading
                _responseContent.value = ""
                _isLoading.value = false
                _isProcessing.value = true

                val result =
                    when (action) {
                        // The security scan uses its own repository call. Other actions take only
                        // the first emission of the chat flow, and an empty flow becomes
                        // AiChatResponse.Empty.
                        AiAction.SECURITY_SCAN -> withContext(Dispatchers.IO) { securityScanUseCase(request) }
                        else -> withContext(Dispatchers.IO) { chatUseCase(request).firstOrNull() ?: AiChatResponse.Empty }
                    }
                processResult(result, actionText)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine actually stops instead of being shown
                // as a failure.
                if (e is CancellationException) throw e
                onRequestFailed(e)
            } finally {
                _isLoading.value = false
                _isProcessing.value = false
            }
        }
    }

    /**
     * Only the first choice's delta is used. Empty deltas leave the state untouched, so the UI
     * stays on Loading until real text arrives. For example, "Hel" plus chunk "lo" gives
     * Streaming(chunk = "lo", fullContent = "Hello").
     */
    private fun handleStreamingChunk(chunk: AiChatResponse.Chunk, actionText: String) {
        val currentContent = _responseContent.value
        val newChunkContent = chunk.response.choices?.firstOrNull()?.delta?.content ?: ""

        // Skip empty chunks but keep the loading state
        if (newChunkContent.isEmpty()) {
            AppLogger.debug("handleStreamingChunk: Empty chunk received, skipping append")
            return
        }

        val updatedContent = currentContent + newChunkContent
        _responseContent.value = updatedContent

        // Sadece gerçek içerik geldiğinde loading durumunu değiştir
        if (updatedContent.isNotEmpty()) {
            _uiState.value =
                AiUiState.Streaming(
                    chunk = newChunkContent, // sadece yeni chunk!
                    fullContent = updatedContent,
                    actionText = actionText,
                )
        } else {
            // Boş içerik geliyorsa loading state'i koru
            AppLogger.debug("handleStreamingChunk: No content yet, keeping loading state")
        }
    }

    /**
     * The final message replaces the streamed text. If the final has no content, the shown text
     * becomes empty and nothing is added to history.
     */
    private fun handleFinalResult(result: AiChatResponse.Final, actionText: String) {
        resetLoadingState()
        val finalContent = result.response.choices?.firstOrNull()?.message?.content ?: ""
        _responseContent.value = finalContent
        updateResponseContent(finalContent)
        appendToHistory(finalContent)
        _uiState.value =
            AiUiState.Success(
                result = result.response,
                actionText = actionText,
                action = currentAction,
            )
        _responseReady.value = false
    }

    /**
     * Each limit and error variant emits its own error event, while successful variants update the
     * shown answer.
     */
    private suspend fun processResult(
        result: AiChatResponse,
        actionText: String,
    ) {
        when (result) {
            is AiChatResponse.Completed -> handleCompletedResponse(result, actionText)
            is AiChatResponse.Chunk -> handleStreamingChunk(result, actionText)
            is AiChatResponse.Final -> {
                handleFinalResult(result, actionText)
            }
            is AiChatResponse.Error -> emitGenericError()
            AiChatResponse.ValidationFailed -> emitValidationFailed()
            AiChatResponse.AccountLimit -> emitAccountLimitExceeded()
            AiChatResponse.OrganizationLimit -> emitOrganizationLimitExceeded()
            AiChatResponse.InputTooLong -> emitInputTooLong()
        }
    }

    /**
     * A security scan whose score parses is handled completely by handleSecurityScanResult. An
     * unparseable scan falls through and is shown as a normal answer.
     */
    private fun handleCompletedResponse(
        completedResponse: AiChatResponse.Completed,
        actionText: String,
    ) {
        if (currentAction == AiAction.SECURITY_SCAN) {
            if (handleSecurityScanResult(completedResponse)) return
        }
        resetLoadingState()
        val content =
            completedResponse.response.choices
                ?.firstOrNull()
                ?.message
                ?.content
        updateResponseContent(content)
        appendToHistory(content)
        _uiState.value =
            AiUiState.Success(
                result = completedResponse.response,
                actionText = actionText,
                action = currentAction,
            )
        _responseReady.value = false
    }

    private fun handleSecurityScanResult(completedResponse: AiChatResponse.Completed): Boolean {
        val content =
            completedResponse.response.choices
                ?.firstOrNull()
                ?.message
                ?.content
        // The trimmed text must be a plain number: " 0.73 " gives 73.0, while "73%" gives null.
        val percent = content?.trim()?.toDoubleOrNull()?.times(100)
        AppLogger.debug("AI FRAUD SCAN: content=[$content], calculated percentage=[$percent]")
        if (percent != null) {
            // The stored pair is replaced, not appended, so only the latest scan feeds
            // onFraudDetailClicked.
            _fraudMessages.clear()
            _fraudMessages.add(AiChatMessage(role = "user", content = "fraud", emailContent = emailContent ?: ""))
            _fraudMessages.add(AiChatMessage(role = "assistant", content = "fraud", emailContent = content))
            // No Success state is set for a parsed scan; the UI learns of the score only through
            // the FraudScore event and the mode.
            _mode.value = AiModes.FRAUD_RESULT
            _isProcessing.value = false
            // Launch in viewModelScope
            viewModelScope.launch {
                _eventChannel.emit(
                    AiUiEvent.FraudScore(percent),
                )
            }
            return true
        } else {
            AppLogger.warn("AI fraud scan: Could not parse percentage from content: $content")
        }
        return false
    }

    /**
     * This function and the four below share one pattern: stop processing, store the message
     * resource in errorCode, then emit the matching error kind.
     */
    private suspend fun emitGenericError() {
        _isProcessing.value = false
        _errorMessageRes.value = StringRes.ai_generic_error
        _eventChannel.emit(AiUiEvent.Error(AiErrorKind.Generic))
    }

    private suspend fun emitValidationFailed() {
        _isProcessing.value = false
        _errorMessageRes.value = StringRes.ai_validation_failed
        _eventChannel.emit(
            AiUiEvent.Error(AiErrorKind.ValidationFailed),
        )
    }

    private suspend fun emitAccountLimitExceeded() {
        _isProcessing.value = false
        _errorMessageRes.value = StringRes.ai_account_limit_exceeded
        _eventChannel.emit(
            AiUiEvent.Error(AiErrorKind.AccountLimit),
        )
    }

    private suspend fun emitOrganizationLimitExceeded() {
        _isProcessing.value = false
        _errorMessageRes.value = StringRes.ai_organization_limit_exceeded
        _eventChannel.emit(
            AiUiEvent.Error(AiErrorKind.OrganizationLimit),
        )
    }

    private suspend fun emitInputTooLong() {
        _isProcessing.value = false
        _errorMessageRes.value = StringRes.ai_input_too_long
        _eventChannel.emit(
            AiUiEvent.Error(AiErrorKind.InputTooLong),
        )
    }

    /**
     * Network failures and unknown errors show the Error state. UndeliverableException is reported
     * rather than just logged, and cancellation returns to Idle.
     */
    private fun onRequestFailed(throwable: Throwable) {
        _isLoading.value = false
        _isProcessing.value = false
        when (throwable) {
            is IOException -> {
                AppLogger.error(throwable, "Network error in AI request")
                _uiState.value = AiUiState.Error(throwable)
            }
            is CancellationException -> {
                AppLogger.debug("AI request was cancelled")
                _uiState.value = AiUiState.Idle
            }
            is UndeliverableException -> {
                AppLogger.report(throwable, "Undeliverable exception in AI request")
                _uiState.value = AiUiState.Error(throwable)
            }
            else -> {
                AppLogger.error(throwable, "Unknown error in AI request")
                _uiState.value = AiUiState.Error(throwable)
            }
        }
    }

    /**
     * The account limit is checked first: with account 100 and organization 120, only the account
     * event is sent. The boolean is returned at once, while the event is emitted later from a
     * coroutine.
     */
    fun checkLimitExceeded(): Boolean {
        val p1 = _accountPercentage.value
        if (p1 != null && p1 >= 100) {
            viewModelScope.launch {
                _eventChannel.emit(
                    AiUiEvent.LimitExceeded(StringRes.ai_account_usage_limit_reached),
                )
            }
            return true
        }
        val p2 = _organizationPercentage.value
        if (p2 != null && p2 >= 100) {
            viewModelScope.launch {
                _eventChannel.emit(
                    AiUiEvent.LimitExceeded(StringRes.ai_organization_limit_exceeded),
                )
            }
            return true
        }
        return false
    }

    /** Starts over: the kept conversations and the shown answer go, the menu shows. */
    fun resetChat(): Boolean {
        // Fraud messages, like and dislike states and the UI state are not touched; the method
        // always returns true.
        summarizeHistory.clear()
        answerHistory.clear()
        _responseContent.value = ""
        _mode.value = AiModes.MENU
        return true
    }

    /**
     * Public so that callers can re-emit the combined flag. It is true only when both sources are
     * ready; for example, content set but a failed limit fetch gives false.
     */
    fun updateUiReady() {
        AppLogger.debug(
            "updateUiReady: isEmailContentReady=$isEmailContentReady, isAiLimitInfoReady=$isAiLimitInfoReady",
        )
        _isUiReady.value = isEmailContentReady && isAiLimitInfoReady
        AppLogger.debug("_isUiReady.value set to ${_isUiReady.value}")
    }
}
