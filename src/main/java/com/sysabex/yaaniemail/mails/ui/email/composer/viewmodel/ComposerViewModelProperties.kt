/*
 * Holds the composer's observable state: person lists for suggestions, recent entries and
 * contacts, one ComposerState flow per recipient type, and three flags that feed a combined group
 * state. groupState is rebuilt from the latest flag values whenever a flag changes or a GroupEvent
 * arrives on events, and the event picks which GroupState variant is built. It is shared eagerly
 * in the given scope, so collection starts at construction, and it holds GroupState.Default(false)
 * until the combination yields a value. selectRecipientType edits the three recipient flows
 * together so that only one header is selected.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.viewmodel

import composerstate.ComposerState
import composerstate.ComposerStateFactory
import groupstate.GroupEvent
import groupstate.GroupState
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.mails.ui.email.composer.enums.RecipientViewType
import com.sysabex.yaaniemail.utils.extensions.combineFlows
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class ComposerViewModelProperties(
    private val coroutineScope: CoroutineScope
) {
    val suggestions = MutableLiveData<List<Person>>(emptyList())
    val recentPersons = MutableLiveData<List<Person>>(emptyList())
    val contacts = MutableLiveData<List<Person>>(emptyList())

    val toComposerState = MutableStateFlow(
        ComposerStateFactory.create(RecipientViewType.To)
    )

    val ccComposerState = MutableStateFlow(
        ComposerStateFactory.create(RecipientViewType.Cc)
    )

    val bccComposerState = MutableStateFlow(
        ComposerStateFactory.create(RecipientViewType.Bcc)
    )

    val ccPersonsFlag = MutableStateFlow(false)
    val ccVisibleFlag = MutableStateFlow(false)
    val bccVisibleFlag = MutableStateFlow(false)

    val events = createSharedFlow<GroupEvent>()

    /**
     * This is declared after the flags and events because its initializer reads them; if it were
     * moved above them, they would still be null when it runs.
     */
    val groupState: StateFlow<GroupState> = createGroupState()

    private fun createGroupState(): StateFlow<GroupState> =
        combineFlows(ccPersonsFlag, ccVisibleFlag, bccVisibleFlag, events) { ccPersons, ccVisible, bccVisible, event ->
            when (event) {
                is GroupEvent.Reset -> GroupState.Default(ccPersons)
                is GroupEvent.Recalculate -> GroupState.Expanded(ccPersons, ccVisible, bccVisible)
                is GroupEvent.Collapse -> GroupState.Collapsed(ccPersons)
            }
        }.stateIn(coroutineScope, SharingStarted.Eagerly, initialGroupState())

    private fun initialGroupState(): GroupState =
        GroupState.Default(false)

    /**
     * The when must cover every enum entry, so a new RecipientViewType fails to compile until it
     * gets a flow here.
     */
    private fun composerStateFor(type: RecipientViewType): MutableStateFlow<ComposerState> =
        when (type) {
            RecipientViewType.To -> toComposerState
            RecipientViewType.Cc -> ccComposerState
            RecipientViewType.Bcc -> bccComposerState
        }

    // Selects the header of the given type only; the other types also get their rows deselected
    fun selectRecipientType(type: RecipientViewType) {
        val types = RecipientViewType.All
        types.forEach { current ->
            val flow = composerStateFor(current)
            // Each flow is updated atomically on its own, but not all three together, so a
            // collector can briefly see two selected headers or none.
            flow.update { state ->
                val isSelected = current == type
                val header = state.header.copy(isSelected = isSelected)
                // For example, selecting Cc sets the Cc header selected and leaves its rows as
                // they were, while To and Bcc lose header and row selection.
                if (isSelected) {
                    state.copy(header = header)
                } else {
                    val rows = state.recipients.map { row ->
                        row.copy(isSelected = false)
                    }
                    state.copy(recipients = rows, header = header)
                }
            }
        }
    }
}
