/*
 * Backs the debug tools screen: five repository setting flows are mapped into option rows, then
 * merged with a nullable dialog flow into one view state. Row callbacks write changed settings
 * back through the repository, and the new values return through the same flows to rebuild the
 * rows. The time zone picker exists only in dialogState, which choosing, cancelling, selecting and
 * back all change.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsChooseViewData
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsChooseViewState
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsEffect
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsAction
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsViewState
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsViewStateMapper
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.combine
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import state.DebugToolsState

internal class DebugToolsViewModel(
    private val debugToolsRepository: DebugToolsRepository,
    private val viewStateMapper: DebugToolsViewStateMapper,
    private val dateTimeProvider: DateTimeProvider,
) : BaseViewModel() {

    /**
     * One-off effects for the screen; the only emission is NoEffect from onBack.
     */
    private val mutableEvents = createSharedFlow<DebugToolsEffect>()

    /**
     * Null means no dialog is shown; a non-null value becomes the view state's choose field.
     */
    private val dialogState: MutableStateFlow<DebugToolsChooseViewState?> = MutableStateFlow(null)

    /**
     * The list order fixed here sets the row order. An emission from any of the five flows remaps
     * every row. Until a first value arrives, the state carries only onAction.
     */
    val viewState: StateFlow<DebugToolsViewState> =
        combine(
            combine(
                debugToolsRepository.outBoxStuckTestState,
                debugToolsRepository.pageLimitState,
                debugToolsRepository.tokenPeriodState,
                debugToolsRepository.advancedSearchState,
                debugToolsRepository.timeZoneState,
            ) { outBoxStuckTestState, pageLimitState, tokenPeriodState, advancedSearchState, timeZoneState ->
                viewStateMapper.map(
                    listOf(
                        outBoxStuckTestState,
                        pageLimitState,
                        tokenPeriodState,
                        advancedSearchState,
                        timeZoneState,
                    ),
                    ::onOptionChange,
                    ::onAction,
                )
            },
            dialogState,
        ) { options, dialog ->
            DebugToolsViewState(
                options = options,
                choose = dialog,
                onAction = ::onAction,
            )
        }.stateInViewModel(
            initialValue = DebugToolsViewState(
                onAction = ::onAction,
            ),
        )

    val events: Flow<DebugToolsEffect> = mutableEvents

    /**
     * Flag options carry the row's current value, and each is written back negated; for example,
     * AdvancedSearch with isEnabled true stores false. PageLimit and TokenPeriod store their
     * debugValue unchanged.
     */
    private fun onOptionChange(option: DebugToolsState) = viewModelScope.launch {
        when (option) {
            is DebugToolsState.AdvancedSearch -> debugToolsRepository.setAdvancedSearch(!option.isEnabled)
            is DebugToolsState.PageLimit -> debugToolsRepository.setPageLimit(option.debugValue)
            is DebugToolsState.TokenPeriod -> debugToolsRepository.setTokenPeriod(option.debugValue)
            is DebugToolsState.OutBoxStuckTest -> debugToolsRepository.setOutBoxStuckTest(!option.isActive)
            is DebugToolsState.TimeZone -> debugToolsRepository.setUseSystemTimeZone(!option.useSystemTimeZone)
        }
    }

    /**
     * The dialog closes before the write. The time zone row changes only once timeZoneState emits
     * the new zone.
     */
    private fun onSelectTimeZone(timeZone: String) = viewModelScope.launch {
        dialogState.value = null
        debugToolsRepository.setTimeZone(timeZone)
    }

    /**
     * The list is rebuilt each time the dialog opens, so the selected mark follows the current
     * zone.
     */
    private fun onChooseTimeZone() {
        // The zone in use, as the time zone row shows it.
        val currentTimeZoneId = dateTimeProvider.parseZone()

        // sortedBy is stable, so zones with an equal offset keep the order from getAllZonesInfo.
        // Each label is the name then the offset.
        val zones = dateTimeProvider
            .getAllZonesInfo()
            .sortedBy { it.offset }
            .map {
                // Each item captures its own zone id as a string for the selection callback.
                DebugToolsChooseViewData(
                    text = "${it.name} ${it.offset}",
                    isSelected = it.zoneId == currentTimeZoneId,
                    onAction = { onSelectTimeZone(it.zoneId.toString()) },
                )
            }
        dialogState.value = DebugToolsChooseViewState(
            message = "Choose time zone",
            optionList = zones,
        )
    }

    /**
     * Single entry point for UI actions, also handed to the mapper and to every view state.
     */
    fun onAction(action: DebugToolsAction) {
        when (action) {
            is DebugToolsAction.OnChoose -> onChooseTimeZone()
            is DebugToolsAction.OnCancelChoose -> dialogState.value = null
            is DebugToolsAction.OnExit -> onBack()
        }
    }

    /**
     * Back closes an open dialog first, and emits the exit effect only when no dialog is shown.
     */
    private fun onBack() {
        if (dialogState.value != null) {
            dialogState.value = null
        } else {
            mutableEvents.tryEmit(DebugToolsEffect.NoEffect)
        }
    }
}
