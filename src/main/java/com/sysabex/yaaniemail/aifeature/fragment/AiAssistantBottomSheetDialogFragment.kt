/*
 * Runs a full-height bottom sheet where an AI assistant works on one mail: it offers summarize,
 * reply, translate and fraud-scan actions, then shows each answer as a response card added to the
 * actions container. When the user picks an action, lastAction is recorded and the view model is
 * called. The view model then emits Loading, Streaming, Success, Error or Idle states, and
 * handleUiState turns these into card changes: create or reuse a card, show a caption, stream
 * chunks into a StreamingTextView, then finish it. One-off events such as the language picker,
 * fraud score, send, errors, delete and block arrive through eventsFlow and are handled by
 * handleViewEvent and observeAiViewEvent. lastAction decides which follow-up buttons appear and
 * which rephrase, shorten or extend variant is sent. The usage quota from aiLimitInfo adds a
 * warning at 80 percent and blocks the menu at 100.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import androidx.core.view.ViewCompat
import com.sysabex.yaaniemail.aifeature.adapters.ActionListAdapter
import com.sysabex.yaaniemail.aifeature.adapters.LanguageAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import appres.R as AppR
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.color.MaterialColors
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.aifeature.databinding.ContentAiHighSpamRiskBinding
import com.sysabex.yaaniemail.aifeature.databinding.ContentAiLowSpamRiskBinding
import com.sysabex.yaaniemail.aifeature.databinding.ContentAiResponseBinding
import com.sysabex.yaaniemail.aifeature.databinding.FragmentAiAssistantBottomSheetBinding
import com.sysabex.yaaniemail.aifeature.enum_.AiAction
import com.sysabex.yaaniemail.aifeature.enum_.AiActionItem
import com.sysabex.yaaniemail.aifeature.enum_.AiErrorKind
import com.sysabex.yaaniemail.aifeature.enum_.AiModes
import com.sysabex.yaaniemail.aifeature.enum_.AiUiEvent
import com.sysabex.yaaniemail.aifeature.enum_.AiUiState
import com.sysabex.yaaniemail.aifeature.viewmodel.AiAssistantViewModel
import com.sysabex.yaaniemail.extensions.copyToClipboard
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.navigateSafe
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailDetailViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import com.sysabex.yaaniemail.widgets.AnimatedLoaderView
import com.sysabex.yaaniemail.widgets.AnimatedTextView
import com.sysabex.yaaniemail.widgets.StreamingTextView
import com.sysabex.yaaniemail.widgets.YaaniTextView
import designsystem.R as DesignR
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import models.AiLimitInfo
import resource.Resource
import timber.log.Timber

/**
 * Keeps card and streaming references in mutable fields that every state handler reads and writes,
 * so all handlers must run on the main thread, which is where the lifecycle collectors and
 * LiveData observers below deliver.
 */
class AiAssistantBottomSheetDialogFragment :
  BaseBottomSheetFragment() {

  //region Layout referanslari
  private val binding: FragmentAiAssistantBottomSheetBinding by viewBinding(CreateMethod.BIND)
  /**
   * Binding for the high-risk panel inflated into the current card's frameContainer;
   * showFraudResult sets it on the high path and clears it on the low path, and
   * hideHighRiskButtons reads it.
   */
  private var embeddedHighRiskBinding: ContentAiHighSpamRiskBinding? = null
  /**
   * Binding for the low-risk panel; showLowSpamRisk sets it and the high path of showFraudResult
   * clears it, so at most one of the two embedded bindings is non-null after a fraud result.
   */
  private var embeddedLowRiskBinding: ContentAiLowSpamRiskBinding? = null
  //endregion

  /** Repository (lazy) */
  private val appConfigRepository: AppConfigRepository by inject()
  //region ViewModel'ler
  private val viewModel: AiAssistantViewModel by viewModel()
  /**
   * Supplies mailId and folderId for the detail view model parameters, for setMailAndFolderIds,
   * and for every block or delete call in this screen.
   */
  private val safeArgs: AiAssistantBottomSheetDialogFragmentArgs by navArgs()
  /**
   * Scoped to this fragment and built with the current mail and folder; its mailData is what feeds
   * the email body into the AI view model in setupViewModel.
   */
  private val mailDetailViewModel: MailDetailViewModel by viewModel {
    parametersOf(safeArgs.mailId, safeArgs.folderId)
  }
  /**
   * Shared with the host activity, so block and delete requests go through the same list view
   * model that the mail list uses.
   */
  private val mailListViewModel: MailListViewModel by activityViewModel()
  //endregion

  //region Çalışma durumu / referanslar
  private val responseIdToLayout = mutableMapOf<String, View>()

  /**
   * Card that receives the next loading, streaming or final output. When it is null, the next
   * Loading or Streaming state builds a new card. setupActionList sets it back to null after
   * removing all cards.
   */
  private var lastResponseLayout: View? = null
  /**
   * Text view that is currently streaming. handleStreamingState compares it with the card's text
   * to decide between starting a new stream and adding a chunk. It is set to null after loading
   * and after completion so that the next stream starts clean.
   */
  private var activeStreamingTextView: StreamingTextView? = null
  /**
   * Action behind the current answer. It selects between the chat and card paths, decides whether
   * the rephrase, shorten and extend buttons show, and decides which follow-up variant
   * runActionForLastAction sends.
   */
  private var lastAction: AiAction? = null
  /**
   * The summary family. A follow-up from any of these stays a summary variant, and
   * setActionButtonsVisible shows the extras for them.
   */
  private val summaryActionSet = setOf(
    AiAction.SUMMARIZE_MAIL,
    AiAction.EXTEND_SUMMARY,
    AiAction.SHORTIFY_SUMMARY,
    AiAction.REPHRASER_SUMMARY
  )
  //endregion

  private fun addCaptionView(
    parent: ViewGroup,
    responseBinding: ContentAiResponseBinding,
  ) {
    // Places an animated caption directly after the response text so the card shows progress while
    // it waits. For example, if responseText is child 2, the caption goes in at 3, ahead of the
    // icon row. updateVisibilityOfResponse calls this on each loading pass, after the older
    // loaders have been removed.
    val insertIdx = parent.indexOfChild(responseBinding.responseText) + 1

    val caption = AnimatedTextView(requireContext()).apply {
      id = View.generateViewId()
      text = getString(DesignR.string.ai_caption_text)
      textSize = 14f
      // The padding values are raw pixels, while the top margin below is scaled by density.
      setPadding(16, 16, 16, 16)
      // Constraint params are set only when the parent is a ConstraintLayout: -1/-2 mean
      // MATCH_PARENT/WRAP_CONTENT, and the caption is anchored under senderText. The 16 dp margin
      // becomes 44 px at a density of 2.75.
      if (parent is ConstraintLayout) {
        layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
          topToBottom = responseBinding.senderText.id
          marginStart = 0
          marginEnd = 0
          topMargin = (16 * resources.displayMetrics.density).toInt()
        }
      }
    }
    parent.addView(caption, insertIdx)
    // Starts the animation only after the view is attached. removeTransientViews,
    // removeStaleViewsBetween and showResponseText stop it again before removing it.
    caption.start()

  }

  /**
   * Suspends for as long as it collects; it runs inside the STARTED repeat block, so it is
   * cancelled on stop and restarted on start.
   */
  private suspend fun observeCurrentMode() {
    viewModel.modeFlow.collect {
      applyMode(it)
    }
  }

  /**
   * Shows the sticky quota warning in the menu panel. At 100 or more it hides the options list and
   * chips, shows the message and the quota-exceeded title, and returns before building the action
   * list, so no action can be started from the menu. Callers only reach the lower branch at 80 to
   * 99 percent.
   */
  private fun showUsageWarning(
    usagePercentage: Int,
  ) {
    val stickyWarning = binding.aiContentMenuOptions.warningBinding
    stickyWarning.container.show()
    if (usagePercentage >= 100) {
      binding.aiContentMenuOptions.optionsList.hide()
      binding.aiContentMenuOptions.root.show()
      binding.aiMenuChips.hide()

      stickyWarning.messageText.show()
      stickyWarning.titleText.text = getString(DesignR.string.ai_error_quota_exceeded)
      return
    }
    stickyWarning.titleText.text =
      String.format(getString(DesignR.string.you_have_used_of_your_ai_usage), "%$usagePercentage")
    stickyWarning.messageText.hide()

    binding.aiMenuActions.show()

    // setupActionList also removes all response cards and resets lastResponseLayout, so showing
    // the warning clears earlier answers.
    setupActionList()

    binding.aiMenuChips.show()
  }

  /**
   * Each event goes to handleViewEvent first, then this when handles the events that close the
   * screen. handleViewEvent treats MailDeleted, SenderBlocked and Dismiss as no-ops, so nothing
   * runs twice.
   */
  private suspend fun observeAiViewEvent() {
    viewModel.eventsFlow.collect { event ->
      handleViewEvent(event)
      when (event) {
        is AiUiEvent.MailDeleted -> {
          // Tells the parent fragment which mail id was removed, under the key "ai_delete_mail".
          // This is set before dismiss and before the move to the inbox.
          parentFragmentManager.setFragmentResult(
            "ai_delete_mail",
            Bundle().apply { putString("mailId", viewModel.mailIdFlow.value) }
          )
          dismiss()
          // navigateSafe is used because the mail shown behind the sheet no longer exists after
          // deletion.
          findNavController().navigateSafe(AppR.id.inboxFragment)
        }

        is AiUiEvent.SenderBlocked -> {
          // Blocking only reports the mail id and closes the sheet; there is no navigation, unlike
          // the delete branch.
          parentFragmentManager.setFragmentResult(
            "ai_block_sender",
            Bundle().apply { putString("mailId", viewModel.mailIdFlow.value) }
          )
          dismiss()
        }

        is AiUiEvent.Dismiss -> dismiss()
        else -> Unit
      }
    }
  }

  /**
   * Lets the input field scroll its own text inside the sheet's scroll view. DOWN and MOVE ask the
   * parent not to intercept; UP and CANCEL release it. On UP, performClick runs only when no MOVE
   * happened, so a tap counts as a click but a drag does not.
   */
  private fun setupInputTouchListener() {
    // Kaydirma hareketi ile tiklamayi ayirt etmek icin
    var moved = false
    binding.aiInputField.setOnTouchListener { view, event ->
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          moved = false
          view.parent?.requestDisallowInterceptTouchEvent(true)
        }

        MotionEvent.ACTION_MOVE -> {
          moved = true
          view.parent?.requestDisallowInterceptTouchEvent(true)
        }

        MotionEvent.ACTION_UP -> {
          view.parent?.requestDisallowInterceptTouchEvent(false)
          if (!moved) {
            // Any throwable from performClick is logged at debug level and swallowed, so the touch
            // handling continues.
            try {
              view.performClick()
            } catch (e: Throwable) {
              Timber.d("performClick failed on etAiInput: %s", e.localizedMessage)
            }
          }
        }

        MotionEvent.ACTION_CANCEL -> {
          view.parent?.requestDisallowInterceptTouchEvent(false)
        }
      }
      // Returning false leaves the event unconsumed, so the field still handles focus, cursor and
      // selection itself.
      false
    }
  }

  /**
   * Every processing change goes through updateSendButton, which combines it with the send-enabled
   * value.
   */
  private suspend fun observeIsProcessing() {
    viewModel.processingFlow.collect { isProcessing ->
      updateSendButton(isProcessing)
    }
  }

  /**
   * Runs from the show listener, where the dialog's design_bottom_sheet container can be found.
   * Expanded, not hideable and not draggable means a swipe cannot collapse or close the sheet; it
   * closes only through dismiss calls.
   */
  private fun configureBottomSheet(dialog: DialogInterface) {
    val bottomSheet =
      (dialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
    bottomSheet?.let {
      val behavior = BottomSheetBehavior.from(it)
      behavior.isHideable = false
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
      behavior.isDraggable = false
    }
  }

  /**
   * Wires the static risk buttons, the title tap that resets the chat, and the input listeners; it
   * runs once from onViewCreated.
   */
  private fun setupViews() {
    setupChoiceButtons()
    setupClearAllButton()
    setupInputListeners()
  }

  /**
   * The flow collectors run only while the view is STARTED and are relaunched when it starts
   * again. The two LiveData observers are registered once, outside that block, and are bound to
   * the view lifecycle.
   */
  private fun observeViewModel() {
    viewLifecycleOwner.lifecycleScope.launch {
      viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { observeUiState() }
        launch { observeAiViewEvent() }
        launch { observeSendButtonEnabled() }
        launch { observeResponseActionButtonsVisible() }
        launch { observeCurrentMode() }
        launch { observeAiErrorState() }
        launch { observeIsProcessing() }
        launch { observeResponseLikeDislikeStates() }
      }
    }
    observeMenuReady()
    observeResource()
  }

  /**
   * Returns the view model's result; the callers in this fragment ignore it.
   */
  private fun resetChat(): Boolean {
    return viewModel.resetChat()
  }

  /**
   * The button is enabled only when sending is allowed and nothing is processing. With text
   * present (true) and processing (true), it is disabled at alpha 0.5.
   */
  private fun updateSendButton(isProcessing: Boolean) {
    val enabled = viewModel.sendEnabledFlow.value && !isProcessing

    binding.aiInputAttach.isEnabled = enabled
    binding.aiInputAttach.alpha = if (enabled) 1f else 0.5f

    // When processing starts, the current card's icon row is hidden so feedback buttons do not
    // show under a reply that is still in progress.
    lastResponseLayout?.let { layout ->
      val binding = ContentAiResponseBinding.bind(layout)
      if (isProcessing) {
        // Yükleme başladığında sadece ikon butonlarını gizle.
        binding.contentLayout.hide()
      }
    }
  }

  /**
   * Opens the composer with the reply text in the "composerAi" extra; the share icon calls this.
   */
  private fun openComposer(content: String) {
    startActivity(
      Intent(requireContext(), EmailComposerActivity::class.java).apply {
        putExtra("composerAi", content)
      }
    )
  }

  /**
   * Maps the family of the previous action to the matching follow-up variant and sends the
   * displayed text as the current content, together with the email. For example, lastAction
   * SUMMARIZE_MAIL plus the shorten tap sends SHORTIFY_SUMMARY; CHAT plus the extend tap sends
   * EXTEND_ANSWER. TRANSLATE, SECURITY_SCAN and FRAUD_DETAIL send nothing.
   */
  private fun runActionForLastAction(currentContent: String, summaryAction: AiAction, answerAction: AiAction) {
    when (lastAction) {
      in summaryActionSet -> {
        // The variant becomes lastAction, so the next follow-up still falls into the same family.
        lastAction = summaryAction

        viewModel.onActionSelected(summaryAction, currentContent, viewModel.emailContent)
      }
      AiAction.CHAT,
      AiAction.EXTEND_ANSWER,
      AiAction.SHORTIFY_ANSWER,
      AiAction.REPHRASER_ANSWER -> {
        lastAction = answerAction
        viewModel.onActionSelected(answerAction, currentContent, viewModel.emailContent)
      }

      else -> Unit
    }
  }
  //endregion

  //region UI Setup
  private fun setupActionList() {
    // Walks backwards so that removeViewAt does not shift children not yet visited. It removes
    // every card tagged "dynamic_response" and resets lastResponseLayout, so the next request
    // builds a fresh card.
    binding.aiMenuActions.let { actionsLayout ->
      for (i in actionsLayout.childCount - 1 downTo 0) {
        val child = actionsLayout.getChildAt(i)
        if (child.tag == "dynamic_response") {
          actionsLayout.removeViewAt(i)
        }
      }
      lastResponseLayout = null
    }

    // Static layout'u gizle, RecyclerView ile dinamik layout'u goster
    binding.aiContentMenuOptions.root.show()
    // Hides every other panel so only the menu options stay visible.
    binding.aiContentResponse.root.hide()
    binding.aiPickerLanguageRoot.root.hide()
    binding.aiContentLowSpamRisk.root.hide()
    binding.aiContentHighSpamRisk.root.hide()
    // The mail id is read once, when the list is built, and handed to each click.
    val mailId = viewModel.mailIdFlow.value
    val actionItems = createActionItems()

    // Tapping any item goes straight to runAction with that item's action.
    val adapter =
      ActionListAdapter(actionItems) { action ->
        runAction(mailId, action)
      }


    binding.aiContentMenuOptions.optionsList.layoutManager = LinearLayoutManager(requireContext())
    binding.aiContentMenuOptions.optionsList.adapter = adapter
  }

  /**
   * Defines the menu order: summarize, reply, translate, fraud scan. Each item pairs an icon, a
   * label and the AiAction it starts.
   */
  private fun createActionItems(): List<AiActionItem> {
    return listOf(
      AiActionItem(
        R.drawable.ic_ai_summarize,
        getString(DesignR.string.summarize),
        AiAction.SUMMARIZE_MAIL,
      ),
      AiActionItem(R.drawable.ic_ai_reply, getString(DesignR.string.reply), AiAction.CHAT),
      AiActionItem(
        R.drawable.ic_ai_translate,
        getString(DesignR.string.translate),
        AiAction.TRANSLATE,
      ),
      AiActionItem(
        R.drawable.ic_ai_fraud,
        getString(DesignR.string.fraud_anal_z),
        AiAction.SECURITY_SCAN,
      ),

      )
  }

  /**
   * LiveData bound to the view lifecycle; it delivers the current value when the view starts.
   */
  private fun observeMenuReady() {
    viewModel.uiReadyFlow.observe(viewLifecycleOwner) { isMenuReady ->
      handleMenuReady(isMenuReady)
    }
  }

  /**
   * Acts only on true; null and false change nothing. The usage value comes from the current
   * aiLimitInfo. Anything other than Success with data counts as 0, which gives the normal menu.
   * For example, 85 shows the warning plus actions and 100 blocks the menu.
   */
  private fun handleMenuReady(isMenuReady: Boolean?) {
    if (isMenuReady == true) {
      Timber.d("UI is ready, showing menu options")
      binding.aiProgress.hide()
      val aiLimitInfo = viewModel.aiLimitInfo.value
      val usagePercentage: Int =
        (aiLimitInfo as? Resource.Success)?.data
          ?.let { getSpamScore(response = it) } ?: 0
      if (usagePercentage >= 80) {
        showUsageWarning(usagePercentage = usagePercentage)
      } else {
        setupActionList()
        binding.aiMenuChips.show()
      }
    }
  }

  /**
   * Content is null because this is the first request on the mail; follow-ups pass the displayed
   * text instead.
   */
  private fun runAction(mailId: String?, action: AiAction) {
    lastAction = action
    viewModel.onActionSelected(action, null, viewModel.emailContent)
  }

  /**
   * Shows the actions container, then switches to the picker layout and wires the adapter and
   * search.
   */
  private fun openLanguagePicker() {
    binding.aiMenuActions.show()
    showLanguagePickerLayout()
    setupLanguagePickerUI()
  }

  /**
   * Shows only the picker panel and hides the menu, the static response and both risk panels.
   */
  private fun showLanguagePickerLayout() {
    binding.aiContentMenuOptions.root.hide()
    binding.aiContentResponse.root.hide()
    binding.aiPickerLanguageRoot.root.show()
    binding.aiContentLowSpamRisk.root.hide()
    binding.aiContentHighSpamRisk.root.hide()
  }

  /**
   * Puts the header into picker mode: subtitle shown, back icon, title and chips hidden.
   */
  private fun setupLanguagePickerUI() {
    binding.aiContentMenuOptions.root.hide()
    binding.aiContentResponse.root.hide()
    binding.aiContentLowSpamRisk.root.hide()
    binding.aiContentHighSpamRisk.root.hide()
    binding.aiPickerLanguageRoot.root.show()
    binding.aiSubtitle.show()
    binding.aiClose.setImageResource(DesignR.drawable.ic_back)
    // In picker mode the top button goes back through the view model instead of closing the sheet.
    binding.aiClose.setOnClickListener { viewModel.onBackPressed() }
    val rvLanguages = binding.aiPickerLanguageRoot.languageList
    rvLanguages.show()
    binding.aiTitle.hide()
    binding.aiMenuChips.hide()
    val searchView = binding.aiPickerLanguageRoot.searchView
    // The adapter starts with the current language list and is then refreshed from languagesFlow.
    val languageAdapter = LanguageAdapter(viewModel.languagesFlow.value) { selectedLanguage ->
      onLanguageSelected(selectedLanguage)
    }
    rvLanguages.layoutManager = LinearLayoutManager(requireContext())
    rvLanguages.adapter = languageAdapter
    // Pushes each filtered list into the adapter while the view is STARTED.
    viewLifecycleOwner.lifecycleScope.launch {
      viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.languagesFlow.collect { languages ->
          languageAdapter.updateLanguages(languages)
        }
      }
    }
    // Expands the search view and makes it focusable so the user can type right away.
    searchView.isIconified = false
    searchView.isFocusable = true
    searchView.isFocusableInTouchMode = true
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextChange(newText: String?): Boolean {
        // A null query is treated as empty. The view model filters, and the result comes back
        // through languagesFlow.
        viewModel.filterLanguages(newText ?: "")
        return true
      }

      // Returning false leaves submit to the search view's default handling.
      override fun onQueryTextSubmit(query: String?): Boolean = false
    })
  }

  /**
   * lastAction is set to TRANSLATE before the view model is called, so the later card and state
   * handling hide the follow-up buttons. The header then leaves picker mode.
   */
  private fun onLanguageSelected(selectedLanguage: String) {
    lastAction = AiAction.TRANSLATE
    viewModel.onLanguageSelected(selectedLanguage, viewModel.emailContent)
    showTranslateMode()
  }

  //endregion

  //region Response binding
  private fun createResponseView(): View {
    // Builds a new response card. It gets a random UUID, stored as a keyed tag and registered in
    // responseIdToLayout. The "dynamic_response" tag is what the cleanup loops search for. The
    // streaming view and feedback buttons are configured before the card is appended at the
    // bottom. Callers store the returned card in lastResponseLayout.
    val actionsLayout = binding.aiMenuActions
    val responseId = UUID.randomUUID().toString()

    val responseView =
      LayoutInflater.from(requireContext())
        .inflate(R.layout.content_ai_response, actionsLayout, false)
        .apply {
          id = View.generateViewId()
          tag = "dynamic_response"
          // The response id is stored under a resource-id key, separate from the plain tag used by
          // the cleanup loops.
          setTag(R.id.ai_loading_animated_view, responseId)
        }

    responseIdToLayout[responseId] = responseView

    val responseBinding = ContentAiResponseBinding.bind(responseView)

    configureStreamingView(responseBinding.responseText)
    setupResponseButtons(responseBinding, responseId)

    responseView.layoutParams =
      LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
      ).apply {
        // The top margin is 16 raw pixels, not dp.
        topMargin = 16
      }
    actionsLayout.addView(responseView)
    scrollToBottom()
    // The new card's text becomes the active streaming view. A following Loading pass sets this
    // back to null through updateVisibilityOfResponse.
    activeStreamingTextView = responseBinding.responseText
    return responseView
  }

  /**
   * Plain-text chunks, a 30 ms throttle, always autoscroll and size 14 text, so every card streams
   * the same way.
   */
  private fun configureStreamingView(view: StreamingTextView) {
    view.configuration.formatPreference = StreamingTextView.ChunkFormat.PLAIN
    view.configuration.throttleInterval = 30L
    view.configuration.autoscroll = StreamingTextView.AutoscrollMode.ALWAYS
    view.setTextSize(14f)
  }

  /**
   * Like and dislike read the current pair from the flow before toggling; a missing id counts as
   * (false, false). A toast appears only when the state goes from unset to set: (false, false)
   * plus like shows thanks, and (true, false) plus like again shows nothing. The icon images are
   * updated by observeResponseLikeDislikeStates.
   */
  private fun setupResponseButtons(responseBinding: ContentAiResponseBinding, responseId: String) {
    responseBinding.likeIcon.setOnClickListener {
      // ViewModel flow'dan her zaman güncel değeri al — tag'e güvenme
      val current = viewModel.likeDislikeStatesFlow.value[responseId] ?: (false to false)
      val (hasLiked, _) = current
      viewModel.toggleLike(responseId)
      if (!hasLiked) {
        requireContext().showToast(DesignR.string.thanks_for_your_feedback)
      }
    }

    responseBinding.dislikeIcon.setOnClickListener {
      val current = viewModel.likeDislikeStatesFlow.value[responseId] ?: (false to false)
      val (_, hasDisLiked) = current
      viewModel.toggleDislike(responseId)
      if (!hasDisLiked) {
        requireContext().showToast(DesignR.string.we_will_continue_to_improve_this_feature)
      }
    }

    // Share opens the composer only when the card's text is not blank.
    responseBinding.shareIcon.setOnClickListener {
      val text = responseBinding.responseText.getText().toString()
      if (text.isNotBlank()) {
        openComposer(text)
      }
    }

    // Copy uses the same non-blank check as share.
    responseBinding.copyIcon.setOnClickListener {
      val text = responseBinding.responseText.getText().toString()
      if (text.isNotBlank()) {
        requireContext().copyToClipboard(text)
      }
    }

    setupResponseActions(responseBinding)
  }

  /**
   * The dateText, timeText and footerText views act as the rephrase, shorten and extend buttons.
   * Each one disables all three before sending, so a second tap cannot start a parallel request.
   * applyResponseState turns them back on when a result arrives.
   */
  private fun setupResponseActions(responseBinding: ContentAiResponseBinding) {
    responseBinding.dateText.setOnClickListener {
      disableResponseButtons(responseBinding)
      runActionForLastAction(
        responseBinding.responseText.getText().toString(),
        AiAction.REPHRASER_SUMMARY,
        AiAction.REPHRASER_ANSWER,
      )
    }

    responseBinding.timeText.setOnClickListener {
      disableResponseButtons(responseBinding)
      runActionForLastAction(
        responseBinding.responseText.getText().toString(),
        AiAction.SHORTIFY_SUMMARY,
        AiAction.SHORTIFY_ANSWER,
      )
    }

    responseBinding.footerText.setOnClickListener {
      disableResponseButtons(responseBinding)
      runActionForLastAction(
        responseBinding.responseText.getText().toString(),
        AiAction.EXTEND_SUMMARY,
        AiAction.EXTEND_ANSWER,
      )
    }
  }

  /**
   * Disables only the three follow-up buttons of this card; the like, dislike, share and copy
   * icons stay active.
   */
  private fun disableResponseButtons(responseBinding: ContentAiResponseBinding) {
    responseBinding.dateText.isEnabled = false
    responseBinding.timeText.isEnabled =
      false
    responseBinding.footerText.isEnabled =
      false
  }

  /**
   * Goes over every registered card, not only the last one. It re-enables the three buttons only
   * where at least one of them is visible, and a card that fails to bind is logged and skipped.
   */
  private fun reEnableResponseButtons() {
    for ((_, layout) in responseIdToLayout) {
      try {
        val responseBinding = ContentAiResponseBinding.bind(layout)
        if (responseBinding.footerText.isVisible || responseBinding.timeText.isVisible || responseBinding.dateText.isVisible) {
          responseBinding.dateText.isEnabled = true
          responseBinding.timeText.isEnabled = true
          responseBinding.footerText.isEnabled = true
        }
      } catch (e: Exception) {
        Timber.d("Error re-enabling buttons for response layout: %s", e.localizedMessage)
      }
    }
  }

  //endregion

  //region Response handling
  private fun handleResponseState(state: AiUiState.Success) {
    // Chat replies go to a separate path. Other results need lastResponseLayout; without a card,
    // the success is dropped.
    if (lastAction == AiAction.CHAT) {
      handleChatState(state)
      return
    }
    val responseView = lastResponseLayout ?: return
    val responseBinding = ContentAiResponseBinding.bind(responseView)
    applyResponseState(state, responseBinding)

    // A fraud detail answer gets block and delete buttons in its icon row.
    if (lastAction == AiAction.FRAUD_DETAIL) {
      showFraudDetailButtons(responseBinding)
    }
    // This controls the static aiContentResponse panel, not the dynamic card.
    setActionButtonsVisible(visible = true)
    scrollToBottom()
    // Cleared so that the next Streaming state starts a fresh stream.
    activeStreamingTextView = null
  }

  /**
   * Takes the last choice's message content first, then the live responseContentFlow, and finally
   * an empty string. If a stream is active, its text is replaced with the final text; otherwise a
   * new bubble is added.
   */
  private fun handleChatState(state: AiUiState.Success) {
    val response = state.result.choices?.lastOrNull()?.message?.content.orEmpty()
    val resText = viewModel.responseContentFlow.value

    val result = response.ifBlank { resText.ifBlank { "" } }

    if (activeStreamingTextView != null) {
      finishStreaming(result)
    } else {
      showAssistantMessage(result)
    }

    scrollToBottom()
    activeStreamingTextView = null
  }

  /**
   * Removes one leftover loader or stray text between the response text and the icon row, then
   * shows both. The follow-up buttons show for the summary and answer families only; for example,
   * TRANSLATE hides all three. If the text is still empty, as when nothing was streamed, the live
   * content is used first and the choice content second.
   */
  private fun applyResponseState(state: AiUiState.Success, responseBinding: ContentAiResponseBinding) {
    val parent = responseBinding.responseText.parent as ViewGroup
    val startIdx = parent.indexOfChild(responseBinding.responseText) + 1
    val endIdx = parent.indexOfChild(responseBinding.contentLayout)
    removeStaleViewsBetween(parent, startIdx, endIdx, responseBinding.responseText)

    responseBinding.responseText.show()
    responseBinding.contentLayout.show()

    val showExtras = when (lastAction) {
      AiAction.SUMMARIZE_MAIL,
      AiAction.CHAT,
      AiAction.EXTEND_SUMMARY,
      AiAction.SHORTIFY_SUMMARY,
      AiAction.REPHRASER_SUMMARY,
      AiAction.EXTEND_ANSWER,
      AiAction.SHORTIFY_ANSWER,
      AiAction.REPHRASER_ANSWER -> true
      else -> false
    }
    responseBinding.dateText.visibility = if (showExtras) View.VISIBLE else View.GONE
    responseBinding.timeText.visibility = if (showExtras) View.VISIBLE else View.GONE
    responseBinding.footerText.visibility = if (showExtras) View.VISIBLE else View.GONE

    reEnableResponseButtons()

    if (responseBinding.responseText.getText().isEmpty()) {
      val lastContent = state.result.choices?.lastOrNull()?.message?.content.orEmpty()
      val liveContent = viewModel.responseContentFlow.value
      val finalText = liveContent.ifEmpty { lastContent }
      responseBinding.responseText.setTextWithFormat(finalText, StreamingTextView.Format.PLAIN)
    }
  }

  /**
   * Replaces whatever was streamed with the final text immediately and ends the active stream.
   */
  private fun finishStreaming(finalMessage: String) {
    activeStreamingTextView?.setTextImmediately(finalMessage)
    activeStreamingTextView = null
  }

  /**
   * Used by the fraud result. If no card exists, it builds one the way createResponseView does,
   * but without streaming setup, feedback buttons or setting the active stream, titles it with the
   * fraud label, and sets lastResponseLayout. Otherwise it reuses the current card.
   */
  private fun getOrCreateResponseBinding(): ContentAiResponseBinding {
    return if (lastResponseLayout == null) {
      val actionsLayout = binding.aiMenuActions
      val responseId = UUID.randomUUID().toString()

      val responseView = LayoutInflater.from(requireContext())
        .inflate(R.layout.content_ai_response, actionsLayout, false)
        .apply {
          id = View.generateViewId()
          tag = "dynamic_response"
          setTag(R.id.ai_loading_animated_view, responseId)
        }
      responseIdToLayout[responseId] = responseView
      responseView.layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      ).apply { topMargin = 16 }
      actionsLayout.addView(responseView)
      lastResponseLayout = responseView
      val responseBinding = ContentAiResponseBinding.bind(responseView)
      responseBinding.senderText.text = getString(DesignR.string.fraud_anal_z)
      responseBinding
    } else {
      ContentAiResponseBinding.bind(lastResponseLayout!!)
    }
  }

  /**
   * A null throwable or a null mapped code falls back to the generic loading-failed string.
   */
  private fun showError(error: Throwable?) {
    val code: Int? = error?.let { viewModel.mapErrorToCode(it) }
    val errorMessage: String = when (code) {
      null -> getString(DesignR.string.ai_loading_failed)
      else -> getString(code)
    }
    showResponseText(errorMessage)
  }

  /**
   * Removes every card except the current one, walking backwards. Inside the current card it
   * removes extra StreamingTextViews between the text and the icon row, empties and hides the
   * frame, and hides the text, icon row and extras. Only the title stays visible.
   */
  private fun clearOldResponses() {
    val actionsLayout = binding.aiMenuActions
    for (i in actionsLayout.childCount - 1 downTo 0) {
      val child = actionsLayout.getChildAt(i)
      if (child.tag == "dynamic_response" && child != lastResponseLayout) {
        actionsLayout.removeViewAt(i)
      }
    }
    lastResponseLayout?.let { layout ->
      val responseBinding = ContentAiResponseBinding.bind(layout)
      val parent = responseBinding.responseText.parent as ViewGroup
      val startIdx = parent.indexOfChild(responseBinding.responseText) + 1
      val endIdx = parent.indexOfChild(responseBinding.contentLayout)
      for (i in startIdx until endIdx) {
        val child = parent.getChildAt(i)
        if (child is StreamingTextView && child != responseBinding.responseText) {
          parent.removeView(child)
        }
      }
      responseBinding.frameContainer.removeAllViews()
      responseBinding.frameContainer.hide()
      responseBinding.responseText.hide()
      responseBinding.contentLayout.hide()
      responseBinding.dateText.hide()
      responseBinding.timeText.hide()
      responseBinding.footerText.hide()
      responseBinding.senderText.show()
    }
  }

  /**
   * Hides the static risk panels and empties the card frame so only the new risk panel appears.
   */
  private fun prepareRiskView(responseBinding: ContentAiResponseBinding) {
    clearOldResponses()

    binding.aiContentLowSpamRisk.root.hide()
    binding.aiContentHighSpamRisk.root.hide()

    responseBinding.frameContainer.removeAllViews()

  }

  /**
   * A non-zero extraPackage selects the extra usage, otherwise the base usage is used; null values
   * count as 0. For example, extraPackage 1 with extra 40 and base 95 returns 40, while
   * extraPackage null returns 95.
   */
  private fun getSpamScore(response: AiLimitInfo): Int {
    val usagePercentage = response.usagePercentage ?: 0
    val extraUsagePercentage = response.extraUsagePercentage ?: 0
    return (if ((response.extraPackage ?: 0) != 0) extraUsagePercentage else usagePercentage)
  }

  /**
   * Fills the high-risk panel and adds it to the card frame. The first button asks for details: it
   * disables itself, opens a new card titled with the button text, sets FRAUD_DETAIL and calls the
   * view model. The second button blocks the sender and the third deletes the mail; both then
   * dismiss.
   */
  private fun showHighSpamRisk(
    riskContainer: ViewGroup,
    formattedPercentage: String,
    highBinding: ContentAiHighSpamRiskBinding,
  ) {
    highBinding.titleText.text = String.format(getString(DesignR.string.high_risk_email), formattedPercentage)

    highBinding.firstText.setOnClickListener {
      highBinding.firstText.isEnabled = false
      highBinding.firstText.alpha = 0.5f
      // The new card becomes lastResponseLayout, so the detail request's Loading and Success
      // states land in it rather than in the score card.
      lastResponseLayout = createResponseView()
      val mailResponseBinding = ContentAiResponseBinding.bind(lastResponseLayout!!)
      mailResponseBinding.senderText.text = highBinding.firstText.text
      mailResponseBinding.senderText.show()
      mailResponseBinding.responseText.hide()
      mailResponseBinding.contentLayout.hide()
      // Hides the static panels and adds the caption loader to the new card.
      updateVisibilityOfResponse()
      lastAction = AiAction.FRAUD_DETAIL
      viewModel.onFraudDetailClicked(viewModel.emailContent)
    }
    highBinding.secondText.setOnClickListener {
      mailListViewModel.blockSenders(listOf(safeArgs.mailId))
      dismiss()
    }
    highBinding.thirdText.setOnClickListener {
      mailListViewModel.deleteItems(listOf(safeArgs.mailId))
      dismiss()
    }

    // Onceki parent'tan ayirip risk alanina ekle
    (highBinding.root.parent as? ViewGroup)?.removeView(highBinding.root)
    riskContainer.addView(highBinding.root)
  }

  /**
   * Inflates a fresh low-risk panel without attaching it, keeps its binding, writes the percentage
   * title and adds it to the frame.
   */
  private fun showLowSpamRisk(riskContainer: ViewGroup, formattedPercentage: String) {
    val lowBinding =
      ContentAiLowSpamRiskBinding.bind(
        layoutInflater.inflate(
          R.layout.content_ai_low_spam_risk,
          riskContainer,
          false,
        ),
      ).also { embeddedLowRiskBinding = it }

    lowBinding.container.show()
    lowBinding.titleText.text = String.format(getString(DesignR.string.low_risk_email), formattedPercentage)
    (lowBinding.root.parent as? ViewGroup)?.removeView(lowBinding.root)
    riskContainer.addView(lowBinding.root)
  }

  /**
   * Opens a new card titled with the chosen language. The extras show only when the event flag is
   * set and the last action is SUMMARIZE_MAIL or CHAT. With lastAction TRANSLATE, as set by
   * onLanguageSelected, all three are hidden.
   */
  private fun showAiResponse(event: AiUiEvent.LanguageSelected) {
    binding.aiContentResponse.senderText.text = ""
    binding.aiContentMenuOptions.root.hide()
    binding.aiContentResponse.root.hide()
    binding.aiTitle.show()

    lastResponseLayout = createResponseView()

    val responseBinding = ContentAiResponseBinding.bind(lastResponseLayout!!)
    responseBinding.senderText.text = event.language
    responseBinding.contentLayout.show()
    val shouldShowExtras = event.flag && (lastAction == AiAction.SUMMARIZE_MAIL || lastAction == AiAction.CHAT)

    responseBinding.dateText.visibility = if (shouldShowExtras) View.VISIBLE else View.GONE
    responseBinding.timeText.visibility = if (shouldShowExtras) View.VISIBLE else View.GONE
    responseBinding.footerText.visibility = if (shouldShowExtras) View.VISIBLE else View.GONE

    if (lastAction == AiAction.TRANSLATE) {
      responseBinding.dateText.hide()
      responseBinding.timeText.hide()
      responseBinding.footerText.hide()
    }
    // createResponseView made the new card's text the active stream, so this clears that text.
    activeStreamingTextView?.clearText()
  }

  /**
   * Hides the keyboard, then empties the field; this runs on the Send event.
   */
  private fun clearInput() {
    val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
    imm?.hideSoftInputFromWindow(binding.aiInputField.windowToken, 0)
    binding.aiInputField.text?.clear()
  }

  /**
   * Reuses or creates the card and removes older answers and leftover loaders. The score is then
   * truncated and compared with 50: 42.7 becomes 42, which is low risk, and 50.0 is high risk.
   * "%%%d" formats 42 as "%42".
   */
  private fun showFraudResult(event: AiUiEvent.FraudScore) {
    val responseBinding = getOrCreateResponseBinding()
    prepareRiskView(responseBinding)

    // Önceki Streaming view'ini temizle
    val parent = responseBinding.responseText.parent as? ViewGroup
    parent?.let { removeTransientViews(it, responseBinding) }

    val score = event.percent
    val threshold = 50.0 // no fraud threshold among the app configs (AppConfigRepository has only the quota one)
    val percent = score.toInt()
    val formattedPercent = String.format(Locale.getDefault(), "%%%d", percent)

    if (percent < threshold) {
      showLowSpamRisk(responseBinding.frameContainer, formattedPercent)
      // The high-risk binding is cleared before hideHighRiskButtons, so only the static panel's
      // buttons are hidden on this path.
      embeddedHighRiskBinding = null
      hideHighRiskButtons()
    } else {
      // A new high-risk panel is inflated for every high score.
      val highBinding = ContentAiHighSpamRiskBinding.bind(
        layoutInflater.inflate(R.layout.content_ai_high_spam_risk, responseBinding.frameContainer, false),
      ).also { embeddedHighRiskBinding = it }

      showHighSpamRisk(responseBinding.frameContainer, formattedPercent, highBinding)
      embeddedLowRiskBinding = null
    }
    responseBinding.frameContainer.show()
    responseBinding.senderText.show()
  }

  /**
   * Collects first and removes afterwards, so removals do not shift the loop index. Animated
   * captions are stopped and loaders released before they are removed.
   */
  private fun removeTransientViews(parent: ViewGroup, responseBinding: ContentAiResponseBinding) {
    val toRemove = ArrayList<View>()
    for (i in 0 until parent.childCount) {
      val child = parent.getChildAt(i)
      if (child is AnimatedTextView || child is AnimatedLoaderView ||
        (child is StreamingTextView && child != responseBinding.responseText)
      ) {
        if (child is AnimatedTextView) child.stop()
        if (child is AnimatedLoaderView) child.release()
        toRemove.add(child)
      }
    }
    toRemove.forEach { parent.removeView(it) }
  }

  /**
   * Hides the card header and puts block and delete buttons into the icon row.
   */
  private fun showFraudDetailButtons(responseBinding: ContentAiResponseBinding) {
    responseBinding.headerLayout.hide()
    addFraudActionButtons(responseBinding)
  }

  /**
   * Creates block and delete buttons in the icon row. Ids are generated before the constraints are
   * set, because the constraints refer to them. Block sits at the parent start (0 is the parent
   * id), delete follows block, and the like icon is moved after delete with a 48 px start margin.
   * Both buttons act and then dismiss.
   */
  private fun addFraudActionButtons(responseBinding: ContentAiResponseBinding) {
    val context = requireContext()
    val iconButtons = responseBinding.contentLayout

    val blockButton = YaaniTextView(context)
    blockButton.id = View.generateViewId()
    blockButton.text = getString(DesignR.string.block_sender)
    blockButton.layoutParams = ConstraintLayout.LayoutParams(-2, -2)
    blockButton.background = ContextCompat.getDrawable(context, R.drawable.bg_ai_block_button)
    blockButton.setPadding(24, 24, 24, 24)
    blockButton.gravity = Gravity.CENTER
    blockButton.setCompoundDrawablesWithIntrinsicBounds(
      ContextCompat.getDrawable(context, DesignR.drawable.ic_block), null, null, null
    )
    blockButton.compoundDrawablePadding = 18
    blockButton.setOnClickListener {
      mailListViewModel.blockSenders(listOf(safeArgs.mailId))
      dismiss()
    }

    val deleteButton = YaaniTextView(context)
    deleteButton.id = View.generateViewId()
    deleteButton.text = getString(DesignR.string.delete_mail)
    deleteButton.layoutParams = ConstraintLayout.LayoutParams(-2, -2)
    deleteButton.background = ContextCompat.getDrawable(context, R.drawable.bg_ai_delete_button)
    deleteButton.setPadding(24, 24, 24, 24)
    deleteButton.gravity = Gravity.CENTER
    deleteButton.setTextColor(ContextCompat.getColor(context, DesignR.color.red))
    val deleteIcon = ContextCompat.getDrawable(context, DesignR.drawable.ic_delete)?.apply {
      setTint(ContextCompat.getColor(context, DesignR.color.red))
    }
    deleteButton.setCompoundDrawablesWithIntrinsicBounds(deleteIcon, null, null, null)
    deleteButton.compoundDrawablePadding = 18
    deleteButton.setOnClickListener {
      mailListViewModel.deleteItems(listOf(safeArgs.mailId))
      dismiss()
    }

    iconButtons.addView(blockButton)
    iconButtons.addView(deleteButton)

    val blockParams = blockButton.layoutParams as ConstraintLayout.LayoutParams
    blockParams.startToStart = 0
    blockParams.topToTop = 0
    blockParams.bottomToBottom = 0
    blockParams.marginEnd = 36
    blockButton.layoutParams = blockParams

    val deleteParams = deleteButton.layoutParams as ConstraintLayout.LayoutParams
    deleteParams.startToEnd = blockButton.id
    deleteParams.topToTop = 0
    deleteParams.bottomToBottom = 0
    deleteParams.marginStart = 36
    deleteButton.layoutParams = deleteParams

    val likeParams = responseBinding.likeIcon.layoutParams as ConstraintLayout.LayoutParams
    likeParams.startToEnd = deleteButton.id
    likeParams.marginStart = 48
    responseBinding.likeIcon.layoutParams = likeParams
  }


  /**
   * For chat, removes cards other than the current one and hides the static choice views. It then
   * inflates a fresh bubble, which is not registered in responseIdToLayout, and appends it.
   */
  private fun showAssistantMessage(message: String) {
    val layout = binding.aiMenuActions

    if (lastAction == AiAction.CHAT) {
      removeOldResponseViews(layout)
      hideChoiceViews()
    }
    val responseView = LayoutInflater.from(requireContext())
      .inflate(
        R.layout.content_ai_response,
        layout,
        false,
      )

    bindChatBubble(responseView, message)
    layout.addView(responseView)
    scrollToBottom()
  }


  /**
   * The message goes into senderText and every other part is hidden. The tag
   * "assistant_chat_message" keeps the bubble out of the loops that remove "dynamic_response"
   * cards.
   */
  private fun bindChatBubble(bubble: View, message: String) {
    val response = ViewCompat.requireViewById<TextView>(bubble, R.id.senderText)
    response.text = message
    bubble.id = View.generateViewId()
    response.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
    bubble.tag = "assistant_chat_message"
    val responseBinding = ContentAiResponseBinding.bind(bubble)

    responseBinding.contentLayout.hide()
    responseBinding.dateText.hide()
    responseBinding.timeText.hide()
    responseBinding.footerText.hide()
    responseBinding.senderText.show()
    responseBinding.responseText.hide()

    val params =
      LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
      ).apply {
        topMargin = 16
      }
    bubble.layoutParams = params
  }


  //endregion

  //region Streaming helpers
  private fun removeStaleViewsBetween(parent: ViewGroup, startIdx: Int, endIdx: Int, mainStreamingTextView: StreamingTextView) {
    // Removes at most one view: the first stray text, loader or caption found between the indices.
    // It breaks right after the removal because later indices have shifted.
    for (i in startIdx until endIdx) {
      val child = parent.getChildAt(i)
      when {
        child is StreamingTextView && child != mainStreamingTextView -> {
          parent.removeView(child)
          break
        }

        child is AnimatedLoaderView -> {
          child.release()
          parent.removeView(child)
          break
        }

        child is AnimatedTextView -> {
          child.stop()
          parent.removeView(child)
          break
        }
      }
    }
  }

  private fun removeLoadingViews(parent: ViewGroup, responseBinding: ContentAiResponseBinding) {
    // For example, with responseText at 1, a caption at 2 and contentLayout at 3: index moves to 2
    // and the caption is removed, then index goes back to 1 and endIndex to 2. The next
    // pre-increment gives 2, which is not below 2, so the loop stops.
    var index = parent.indexOfChild(responseBinding.responseText)
    var endIndex = parent.indexOfChild(responseBinding.contentLayout)
    // The pre-increment skips tvResponse itself and stops before llIconButtons. Removing a child
    // shifts later children down, so index and endIndex are moved back to match.
    while (++index < endIndex) {
      val child = parent.getChildAt(index)
      if (child is StreamingTextView || child is AnimatedLoaderView || child is AnimatedTextView) {
        parent.removeView(child)
        index--
        endIndex--
      }
    }
  }

  /**
   * Stops a running stream. In the current card it removes every animated caption and loader,
   * walking backwards over the whole parent, then writes the message and hides the icon row.
   * Without a card it falls back to the static response panel.
   */
  private fun showResponseText(message: String) {
    val streamingView = activeStreamingTextView
    if (streamingView != null && viewModel.loadingFlow.value) {
      streamingView.stopStreaming()
    }

    lastResponseLayout?.let { layout ->
      val binding = ContentAiResponseBinding.bind(layout)
      val parentViewGroup = binding.responseText.parent
      if (parentViewGroup is ViewGroup) {
        for (i in parentViewGroup.childCount - 1 downTo 0) {
          val child = parentViewGroup.getChildAt(i)
          when {
            child is AnimatedTextView -> child.stop().also { parentViewGroup.removeView(child) }
            child is AnimatedLoaderView -> child.release().also { parentViewGroup.removeView(child) }
            else -> Unit
          }
        }
      }

      binding.responseText.setTextWithFormat(message, StreamingTextView.Format.PLAIN)
      binding.responseText.show()
      binding.contentLayout.hide()
      return
    }
    binding.aiContentResponse.root.show()
    binding.aiContentResponse.responseText.setTextWithFormat(message, StreamingTextView.Format.PLAIN)
    binding.aiContentResponse.senderText.show()
    binding.aiContentResponse.contentLayout.hide()
  }

  /**
   * Walks backwards and keeps the current card; chat bubbles have a different tag and are also
   * kept.
   */
  private fun removeOldResponseViews(container: ViewGroup) {
    for (i in container.childCount - 1 downTo 0) {
      val child = container.getChildAt(i)
      if (child.tag == "dynamic_response" && child != lastResponseLayout) {
        container.removeViewAt(i)
      }
    }
  }

  /**
   * Both branches hide the icon row and the three follow-up buttons; only the response text
   * depends on responseReadyFlow.
   */
  private fun updateStreamingVisibility(responseBinding: ContentAiResponseBinding) {
    if (viewModel.responseReadyFlow.value) {
      responseBinding.responseText.show()
      responseBinding.contentLayout.hide()
      responseBinding.dateText.hide()
      responseBinding.timeText.hide()
      responseBinding.footerText.hide()
    } else {
      responseBinding.responseText.hide()
      responseBinding.contentLayout.hide()
      responseBinding.dateText.hide()
      responseBinding.timeText.hide()
      responseBinding.footerText.hide()
    }
  }

  /**
   * Skips the first and the last child. For each card in between, it removes extra
   * StreamingTextViews between the card's text and its icon row, or to the end when there is no
   * icon row. With 4 children, i runs over 1 and 2; with 2, the loop is empty.
   */
  private fun removeDuplicateStreamingViews() {
    val parent = binding.aiMenuActions
    val childCount = parent.childCount
    if (childCount <= 1) return

    // first child hariç, sonuncuyu da almayalım
    for (i in 1 until childCount - 1) {
      val container = parent.getChildAt(i)
      val streamingView = container.findViewById<StreamingTextView>(R.id.responseText)
      // Children without a response text, or whose text has no ViewGroup parent, are skipped.
      val streamingParent = streamingView?.parent as? ViewGroup ?: continue
      val startIdx = streamingParent.indexOfChild(streamingView) + 1

      val contentInside = container.findViewById<View?>(R.id.contentLayout)
      val endIdx = if (contentInside != null) {
        streamingParent.indexOfChild(contentInside)
      } else {
        streamingParent.childCount
      }

      val toRemove = (startIdx until endIdx)
        .mapNotNull { idx ->
          streamingParent.getChildAt(idx)?.takeIf { it is StreamingTextView && it != streamingView }
        }

      toRemove.forEach { streamingParent.removeView(it) }
    }
  }
  //endregion

  //region Scroll helpers
  private fun scrollToBottom() {
    // Posted to the view's queue, so the scroll runs after the calling code has added its views
    // and the new height can count.
    binding.root.post {
      binding.aiRootScroll.fullScroll(View.FOCUS_DOWN)
    }
  }
  //endregion

  //region Action buttons helpers
  private fun setActionButtonsVisible(visible: Boolean) {
    binding.aiContentResponse.headerLayout.isVisible = visible
    binding.aiContentResponse.likeIcon.isVisible = visible
    binding.aiContentResponse.dislikeIcon.isVisible = visible
    val shouldShowExtras =
      visible && lastAction in summaryActionSet
    val shouldShowLike = visible && lastAction == AiAction.CHAT

    binding.aiContentResponse.dateText.visibility =
      if (shouldShowExtras || shouldShowLike) View.VISIBLE else View.GONE
    binding.aiContentResponse.timeText.visibility =
      if (shouldShowExtras || shouldShowLike) View.VISIBLE else View.GONE
    binding.aiContentResponse.footerText.visibility =
      if (shouldShowExtras || shouldShowLike) View.VISIBLE else View.GONE
  }
  //endregion

  //region Visibility helpers
  private fun hideChoiceViews() {
    // Hides the static response panel and each of its parts, so only dynamic chat output shows.
    binding.aiContentResponse.root.hide()
    binding.aiContentResponse.dateText.hide()
    binding.aiContentResponse.timeText.hide()
    binding.aiContentResponse.footerText.hide()
    binding.aiContentResponse.contentLayout.hide()
    binding.aiContentResponse.senderText.hide()
  }

  private fun hideSecurityWarning() {
    // Hides the quota warning and makes sure the actions container is visible.
    binding.aiContentMenuOptions.warningBinding.container.hide()
    binding.aiMenuActions.show()
  }

  private fun hideHighRiskButtons() {
    // Hides the detail, block and delete buttons on both the embedded panel, if there is one, and
    // the static panel.
    embeddedHighRiskBinding?.let { highBinding ->
      highBinding.firstText.hide()
      highBinding.secondText.hide()
      highBinding.thirdText.hide()
    }
    binding.aiContentHighSpamRisk.firstText.hide()
    binding.aiContentHighSpamRisk.secondText.hide()
    binding.aiContentHighSpamRisk.thirdText.hide()
  }
  //endregion

  //region Lifecycle
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Uses the theme from getTheme; configureBottomSheet runs once the dialog is shown.
    val dialog = BottomSheetDialog(requireContext(), theme)
    dialog.setOnShowListener { configureBottomSheet(it) }
    return dialog
  }

  override fun getTheme(): Int = DesignR.style.AiAssistantBottomSheetTheme
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? = inflater.inflate(R.layout.fragment_ai_assistant_bottom_sheet, container, false)

  /**
   * The view model first gets the ids and the email-content observer, then listeners, then
   * observers. After that it marks the UI ready and resets the chat. The close button dismisses
   * until picker or translate mode replaces its listener.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViewModel()
    setupViews()
    observeViewModel()
    viewModel.updateUiReady()
    resetChat()
    binding.aiClose.setOnClickListener {
      dismiss()
    }
  }

  /**
   * Each mailData update sets the email content; a result that is not Success or has no content
   * sets null.
   */
  private fun setupViewModel() {
    Timber.d("setupViewModel: registering mailFullDataObservable observer")
    viewModel.setMailAndFolderIds(safeArgs.mailId, safeArgs.folderId)
    viewModel.fetchAiLimitInfo()
    mailDetailViewModel.mailData.observe(viewLifecycleOwner) { resource ->
      Timber.d("mailFullDataObservable observer triggered. resource=$resource")
      val content = (resource as? Resource.Success)?.data?.mailDetail?.content
      if (content != null) {
        Timber.d("Setting email content in AI ViewModel")
        viewModel.setEmailContent(content)
      } else {
        Timber.w("Email content is null. Resource type: ${resource.javaClass.simpleName}, resource=$resource")
        viewModel.setEmailContent(null)
      }
    }
    binding.aiContentResponse.root.hide()
    activeStreamingTextView = null
  }

  override fun onResume() {
    super.onResume()
    // A shown answer marks the panel visible in the view model before the layout is restored.
    if (responseIdToLayout.isNotEmpty()) {
      viewModel.setPanelVisible(true)
    }
    restoreResponseState()
  }

  private fun restoreResponseState() {
    // Acts only when answers exist and the picker is still open: it leaves picker mode, restores
    // the header and shows every card again.
    if (responseIdToLayout.isNotEmpty() && binding.aiPickerLanguageRoot.root.isVisible) {
      binding.aiPickerLanguageRoot.root.hide()
      binding.aiSubtitle.hide()
      binding.aiClose.setImageResource(AppR.drawable.icon_clear)
      binding.aiMenuChips.show()
      binding.aiTitle.show()
      binding.aiMenuActions.show()

      binding.aiMenuActions.let { actionsLayout ->
        for (i in 0 until actionsLayout.childCount) {
          val child = actionsLayout.getChildAt(i)
          if (child.tag == "dynamic_response") {
            child.show()
          }
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops view references, because the fragment can outlive its view and the next view builds
    // new cards.
    responseIdToLayout.clear()
    activeStreamingTextView = null
    lastResponseLayout = null
    embeddedLowRiskBinding = null
    embeddedHighRiskBinding = null
  }
  //endregion

  private fun setupInputListeners() {
    binding.aiInputField.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every edit passes the full text, with null as empty, to the view model, which decides
        // whether sending is enabled.
        viewModel.onInputChanged(s?.toString().orEmpty())
      }

      override fun afterTextChanged(s: Editable?) = Unit
    })

    binding.aiInputAttach.setOnClickListener {
      viewModel.onSendClicked()
    }
    setupInputTouchListener()
  }

  private fun setupChoiceButtons() {
    // Static high-risk panel: delete and block act through the list view model, report the mail id
    // to the parent, then let the AI view model handle closing.
    binding.aiContentHighSpamRisk.thirdText.setOnClickListener {
      mailListViewModel.deleteItems(listOf(safeArgs.mailId))
      parentFragmentManager.setFragmentResult(
        "ai_delete_mail",
        Bundle().apply { putString("mailId", safeArgs.mailId) }
      )
      viewModel.onMailDeletedAndDismiss()
    }
    binding.aiContentHighSpamRisk.secondText.setOnClickListener {
      mailListViewModel.blockSenders(listOf(safeArgs.mailId))
      parentFragmentManager.setFragmentResult(
        "ai_block_sender",
        Bundle().apply { putString("mailId", safeArgs.mailId) }
      )
      viewModel.onSenderBlockedAndDismiss()
    }
  }

  private fun setupClearAllButton() {
    // A tap on the title rebuilds the menu, which removes the cards, resets the chat and hides the
    // title.
    binding.aiTitle.setOnClickListener {
      setupActionList()
      resetChat()
      binding.aiTitle.hide()
    }
  }

  /**
   * Leaves picker mode: clear icon, back handled by the view model, picker and static response
   * hidden, title and chips shown.
   */
  private fun showTranslateMode() {
    binding.aiSubtitle.hide()
    binding.aiClose.setImageResource(AppR.drawable.icon_clear)
    binding.aiClose.setOnClickListener { viewModel.onBackPressed() }
    binding.aiPickerLanguageRoot.root.hide()
    binding.aiContentResponse.root.hide()
    binding.aiTitle.show()
    binding.aiMenuChips.show()
    binding.aiContentResponse.dateText.hide()
    binding.aiContentResponse.timeText.hide()
    binding.aiContentResponse.footerText.hide()
  }

  private fun handleReset(event: AiUiEvent.ReturnToMenu) {
    // Both paths rebuild the menu; with animate set, the header is also switched out of picker
    // mode first.
    if (event.animate) {
      showTranslateMode()
      setupActionList()
      return
    }
    setupActionList()
  }

  //region ViewModel observers
  private suspend fun observeUiState() {
    viewModel.uiStateFlow.collect { uiState ->
      handleUiState(uiState)
    }
  }

  private suspend fun observeSendButtonEnabled() {
    // Sets the send button from this flow alone; updateSendButton also writes it when processing
    // changes.
    viewModel.sendEnabledFlow.collect { enabled ->
      binding.aiInputAttach.isEnabled = enabled
      binding.aiInputAttach.alpha = if (enabled) 1f else 0.5f
    }
  }

  private suspend fun observeResponseActionButtonsVisible() {
    // The card's icon row shows only when the response is ready, nothing is loading and the text
    // is visible. Ready with loading still true keeps it hidden.
    viewModel.responseReadyFlow.collect { visible ->
      val isStreaming = viewModel.loadingFlow.value
      val layout = lastResponseLayout
      val responseView = layout?.findViewById<StreamingTextView>(R.id.responseText)
      val iconButtons = layout?.findViewById<ConstraintLayout>(R.id.contentLayout)
      if (iconButtons != null && responseView != null) {
        if (visible && !isStreaming && responseView.visibility == View.VISIBLE) {
          iconButtons.show()
        } else {
          iconButtons.hide()
        }
      }
      setActionButtonsVisible(visible && !isStreaming)
    }
  }

  private suspend fun observeAiErrorState() {
    // Writes the error into the static panel and stops an active stream while loading.
    viewModel.errorCode.collect { errorRes ->
      if (errorRes != null) {
        binding.aiContentResponse.responseText.setTextWithFormat(
          getString(errorRes),
          StreamingTextView.Format.PLAIN
        )
        if (viewModel.loadingFlow.value) {
          activeStreamingTextView?.stopStreaming()
        }
      }
    }
  }

  private suspend fun observeResponseLikeDislikeStates() {
    // On each map change, redraws the icons of every registered card; an id missing from the map
    // shows both icons unselected. In night mode both icons also get the aiMarkDayNight tint.
    viewModel.likeDislikeStatesFlow.collect { map ->
      for ((id, layout) in responseIdToLayout) {
        val (liked, disliked) = map[id] ?: (false to false)

        val responseBinding = try {
          ContentAiResponseBinding.bind(layout)
        } catch (e: Exception) {
          Timber.d("Error binding response layout: %s", e.localizedMessage)
          continue
        }

        val minRes = if (liked) R.drawable.ic_like_selected_min else R.drawable.ic_like_min
        val disMinRes = if (disliked) R.drawable.ic_dislike_selected_min else R.drawable.ic_dislike_min

        responseBinding.likeIcon.setImageResource(minRes)
        responseBinding.dislikeIcon.setImageResource(disMinRes)
        if ((responseBinding.root.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
          val tint = MaterialColors.getColor(responseBinding.root, DesignR.attr.aiMarkDayNight)
          responseBinding.likeIcon.imageTintList = ColorStateList.valueOf(tint)
          responseBinding.dislikeIcon.imageTintList = ColorStateList.valueOf(tint)
        }
      }
    }
  }

  private fun observeResource() {
    val screenBinding = binding
    // Loading hides the menu and shows progress. Success gives both percentages to the view model
    // and applies the 80 threshold. Null data or Error shows the actions without a warning.
    viewModel.aiLimitInfo.observe(viewLifecycleOwner) { resource ->
      when (resource) {
        is Resource.Loading -> {
          screenBinding.aiProgress.show()
          screenBinding.aiContentMenuOptions.root.hide()
          screenBinding.aiMenuActions.hide()
          screenBinding.aiMenuChips.hide()
        }

        is Resource.Success -> {
          val response = resource.data
          screenBinding.aiProgress.hide()
          screenBinding.aiMenuActions.show()
          if (response != null) {
            viewModel.setUsagePercentages(response.extraUsagePercentage, response.usagePercentage)
            val usagePercentage = getSpamScore(response)
            if (usagePercentage >= 80) {
              showUsageWarning(usagePercentage)
            } else {
              hideSecurityWarning()
            }
          } else {
            hideSecurityWarning()
          }
        }

        is Resource.Error -> {
          screenBinding.aiProgress.hide()
          screenBinding.aiMenuActions.show()
          hideSecurityWarning()
        }
      }
    }
  }

  private fun handleUiState(state: AiUiState) {
    // Loading for SECURITY_SCAN makes sure a card titled with the fraud label exists and shows the
    // caption. Other actions create a card only when the response is not ready and none exists.
    // Streaming for a scan returns without streaming. An Error during a scan makes sure a card
    // exists before showing the message.
    when (state) {
      is AiUiState.Loading -> {
        if (lastAction == AiAction.SECURITY_SCAN) {
          binding.aiContentMenuOptions.root.hide()
          if (lastAction == AiAction.SECURITY_SCAN && lastResponseLayout == null) {
            val responseView = createResponseView()
            lastResponseLayout = responseView
            val responseBinding = ContentAiResponseBinding.bind(responseView)
            responseBinding.senderText.text = getString(DesignR.string.fraud_anal_z)
          }
          updateVisibilityOfResponse()
          return
        }
        if (!viewModel.responseReadyFlow.value && lastResponseLayout == null) {
          lastResponseLayout = createResponseView()
        }
        updateVisibilityOfResponse()
      }

      is AiUiState.Streaming -> {
        if (lastAction == AiAction.SECURITY_SCAN) {
          lastResponseLayout?.let { ContentAiResponseBinding.bind(it).frameContainer.visibility }
          return
        }
        if (!viewModel.responseReadyFlow.value && lastResponseLayout == null) {
          lastResponseLayout = createResponseView()
        }
        handleStreamingState(state)
      }

      is AiUiState.Success -> handleResponseState(state)
      is AiUiState.Error -> {
        if (lastAction == AiAction.SECURITY_SCAN && lastResponseLayout == null) {
          val responseView = createResponseView()
          lastResponseLayout = responseView
          val responseBinding = ContentAiResponseBinding.bind(lastResponseLayout!!)
          responseBinding.senderText.text = getString(DesignR.string.fraud_anal_z)
        }
        showError(state.throwable)
      }

      is AiUiState.Idle -> {
        // Idle stops the active stream when loading is still set.
        viewLifecycleOwner.lifecycleScope.launch {
          if (viewModel.loadingFlow.value) {
            activeStreamingTextView?.stopStreaming()
          }
        }
      }
    }
  }

  /**
   * Order matters: old loaders are removed, the visibility is set and duplicate streams are
   * removed before the caption is added, so the caption ends up the only loader. The active stream
   * is cleared so that the next Streaming state starts from the beginning.
   */
  private fun updateVisibilityOfResponse() {
    binding.aiContentMenuOptions.root.hide()
    binding.aiContentResponse.root.hide()
    val layout = lastResponseLayout ?: return
    val responseBinding = ContentAiResponseBinding.bind(layout)
    val parent = responseBinding.responseText.parent as ViewGroup
    removeLoadingViews(parent, responseBinding)
    updateStreamingVisibility(responseBinding)
    removeDuplicateStreamingViews()
    addCaptionView(parent, responseBinding)
    activeStreamingTextView = null
    responseBinding.contentLayout.hide()
  }

  private fun handleStreamingState(state: AiUiState.Streaming) {
    val responseView = lastResponseLayout ?: return
    // Removes captions, loaders and stray texts between the response text and the icon row, shows
    // the text and hides the buttons while streaming.
    val binding = ContentAiResponseBinding.bind(responseView)
    val parent = binding.responseText.parent as ViewGroup
    val streamingIdx = parent.indexOfChild(binding.responseText)
    val contentIdx = parent.indexOfChild(binding.contentLayout)

    // Streaming başlarken yanıt metni ile ikon butonları arasındaki loader'ları kaldır.
    val toRemove = ArrayList<View>()
    for (i in streamingIdx + 1 until contentIdx) {
      val child = parent.getChildAt(i)
      if (child is AnimatedTextView || child is AnimatedLoaderView ||
        (child is StreamingTextView && child != binding.responseText)
      ) {
        if (child is AnimatedTextView) child.stop()
        if (child is AnimatedLoaderView) child.release()
        toRemove.add(child)
      }
    }
    toRemove.forEach { parent.removeView(it) }

    if (binding.responseText.visibility != View.VISIBLE) binding.responseText.show()
    binding.contentLayout.hide()
    binding.dateText.hide()
    binding.timeText.hide()
    binding.footerText.hide()

    // First Streaming after a Loading pass: the active stream is null, so the text is cleared,
    // streaming starts and the content so far is queued. Later Streaming states find the same view
    // and only queue their chunk; empty chunks are skipped.
    if (activeStreamingTextView != binding.responseText) {
      binding.responseText.clearText()
      binding.responseText.startStreaming()
      activeStreamingTextView = binding.responseText
      val initial = viewModel.responseContentFlow.value
      if (initial.isNotEmpty()) {
        binding.responseText.enqueueChunk(initial, StreamingTextView.ChunkFormat.PLAIN)
      }
    } else {
      val chunk = state.chunk
      if (chunk.isNotEmpty()) {
        binding.responseText.enqueueChunk(chunk, StreamingTextView.ChunkFormat.PLAIN)
      }
    }
    scrollToBottom()
  }

  private fun applyMode(mode: AiModes) {
    // Only header and panel visibility change here; the response cards are left alone.
    when (mode) {
      AiModes.MENU -> {
        binding.aiClose.setImageResource(AppR.drawable.icon_clear)
        binding.aiSubtitle.hide()

        binding.aiMenuChips.show()
      }

      AiModes.LANGUAGE_PICKER -> {
        binding.aiSubtitle.show()
        binding.aiClose.setImageResource(DesignR.drawable.ic_back)
        binding.aiMenuChips.hide()
        binding.aiPickerLanguageRoot.root.show()
        binding.aiContentMenuOptions.root.hide()
        binding.aiContentResponse.root.hide()
      }

      AiModes.RESPONSE -> {
        binding.aiClose.setImageResource(AppR.drawable.icon_clear)
        binding.aiSubtitle.hide()
        binding.aiMenuChips.show()
      }

      AiModes.FRAUD_RESULT -> {

        binding.aiClose.setImageResource(AppR.drawable.icon_clear)
        binding.aiSubtitle.hide()
        binding.aiMenuChips.show()
      }
    }
  }

  //endregion

  //region Fragment dispatchers
  private fun handleViewEvent(event: AiUiEvent) {
    // Handles the events that change screen content; the events that close the screen are handled
    // in observeAiViewEvent.
    when (event) {
      is AiUiEvent.ShowLanguagePicker -> openLanguagePicker()

      is AiUiEvent.LanguageSelected -> {
        showAiResponse(event)
      }

      is AiUiEvent.FraudScore -> {
        showFraudResult(event)
      }

      is AiUiEvent.Send -> {
        // Send sets lastAction to CHAT, so the following states take the chat paths.
        lastAction = AiAction.CHAT
        clearInput()
      }
      is AiUiEvent.ReturnToMenu -> handleReset(event)

      is AiUiEvent.Error -> {
        // Known error kinds map to fixed strings; any other kind uses the view model's current
        // error code or the generic message.
        val errorMessage = when (event.kind) {
          AiErrorKind.ContentTooLong -> getString(DesignR.string.ai_content_too_long)
          AiErrorKind.OpenRouterError -> getString(DesignR.string.ai_open_router_error)
          AiErrorKind.LoadingFailed -> getString(DesignR.string.ai_loading_failed)
          AiErrorKind.InsufficientCredits -> getString(DesignR.string.ai_insufficient_credits)
          AiErrorKind.ReachedLimit -> getString(DesignR.string.ai_error_reached_limit)
          else -> getString(viewModel.errorCode.value ?: DesignR.string.ai_loading_failed)
        }
        showResponseText(errorMessage)
        // After the error text is shown, cards other than the current one are removed.
        removeOldResponseViews(binding.aiMenuActions)
      }

      is AiUiEvent.MailDeleted,
      is AiUiEvent.SenderBlocked,
      is AiUiEvent.LimitExceeded,
      is AiUiEvent.Dismiss -> Unit
    }
  }
  //endregion
}
