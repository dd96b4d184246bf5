/*
 * Renders a scrollable debug settings screen from the view state's option list, choosing a row
 * layout for each option by its subtype. Toggle and info rows pass clicks straight to callbacks
 * held in the option. Page limit and token period rows share one editable block. That block keeps
 * a local parsed Int, enables Save only when the entry is empty or differs from the supplied
 * value, and turns an empty entry into a reset. New values reach the screen only through a fresh
 * view state, whose changed values re-key the remembered local state.
 */
package com.sysabex.yaaniemail.debugtools.presentation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsOption
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsViewState
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ui.compose.widget.YaaniButton
import com.sysabex.yaaniemail.ui.compose.widget.YaaniDivider
import com.sysabex.yaaniemail.ui.compose.widget.YaaniEditText
import com.sysabex.yaaniemail.ui.compose.widget.YaaniRadioButton
import com.sysabex.yaaniemail.ui.compose.widget.YaaniText
import com.sysabex.yaaniemail.ui.compose.widget.YaaniToolbar
import com.sysabex.yaaniemail.ui.compose.theme.YaaniTypography

@Composable
internal fun DebugToolsOptionsLayout(
    onBack: () -> Unit,
    viewState: DebugToolsViewState,
) {
    val focusManager = LocalFocusManager.current

    Column {
        YaaniToolbar(
            title = stringResource(StringResources.toolbarTitle),
            onBack = onBack,
        )

        // The tap handler has no indication and its own interaction source, so tapping blank space
        // clears focus from any field without drawing a ripple.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { focusManager.clearFocus() },
                    ),
        ) {
            // Options render in list order; any subtype not matched below falls into the empty
            // else branch and is skipped.
            viewState.options.forEach { option ->
                when (option) {
                    is DebugToolsOption.Toggleable -> ToggleableOption(option)
                    is DebugToolsOption.PageLimit -> PageLimitOption(option)
                    is DebugToolsOption.TokenPeriod -> TokenPeriodOption(option)
                    is DebugToolsOption.Info -> InfoOption(option)
                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun ToggleableOption(option: DebugToolsOption.Toggleable) {
    // The whole row is the click target, so tapping the text or the radio button calls onToggle;
    // the radio button gets no handler of its own.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = option.onToggle)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        YaaniText(
            text = option.description,
            modifier = Modifier.weight(1f),
        )
        // This only shows isEnabled; the selection changes when onToggle leads to a new view
        // state.
        YaaniRadioButton(
            isSelected = option.isEnabled,
        )
    }
    YaaniDivider()
}

@Composable
private fun PageLimitOption(option: DebugToolsOption.PageLimit) {
    // onSave receives the parsed entry: a number goes to option.onSave, while null (empty or
    // non-numeric text) calls onReset instead.
    DebugToolsEditableOption(
        name = stringResource(StringResources.pageLimitLabel),
        value = option.value,
        isDefault = option.isDefault,
        onReset = option.onReset,
        onSave = { newValue -> newValue?.let(option.onSave) ?: option.onReset() },
    )
}

@Composable
private fun TokenPeriodOption(option: DebugToolsOption.TokenPeriod) {
    // Uses the same save-or-reset mapping as the page limit, and also shows the option's
    // valueHint.
    DebugToolsEditableOption(
        name = stringResource(StringResources.tokenPeriodLabel),
        value = option.value,
        isDefault = option.isDefault,
        onReset = option.onReset,
        onSave = { newValue -> newValue?.let(option.onSave) ?: option.onReset() },
        hint = option.valueHint,
    )
}

@Composable
fun InfoOption(option: DebugToolsOption.Info) {
    // Keyed on isEnabled, so the alpha is 1 for an enabled row and 0.5 for a disabled one.
    val alphaState by remember(option.isEnabled) {
        derivedStateOf {
            if (option.isEnabled) {
                1f
            } else {
                0.5f
            }
        }
    }

    // A disabled row is both dimmed and non-clickable, so onAction cannot fire while it is shown
    // as disabled.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .alpha(alphaState)
                .clickable(
                    enabled = option.isEnabled,
                    onClick = option.onAction,
                ).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        YaaniText(
            text = option.description,
        )
        YaaniText(
            text = option.value,
            textStyle = YaaniTypography.roboto18,
        )
    }
    YaaniDivider()
}

@Composable
private fun DebugToolsEditableOption(
    name: String,
    value: Int,
    isDefault: Boolean,
    onReset: () -> Unit,
    onSave: (Int?) -> Unit,
    hint: String? = null,
) {
    // Value restored when a cleared default option is saved
    val initialValue = remember(value) { value }

    // Local state for immediate UI feedback
    val localValue = remember(value) {
        // Holds the parsed entry; it starts again from the new value each time the supplied value
        // changes.
        mutableStateOf<Int?>(value)
    }

    // Compute save enabled immediately from local state
    val isSaveEnabled by remember(value) {
        // With value 20: an entry of 20 disables Save, 25 enables it, and an empty field (null)
        // also enables it, so saving an empty field leads to a reset.
        derivedStateOf {
            localValue.value == null || localValue.value != value
        }
    }

    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth()) {
        YaaniText(text = name)
        DebugToolsEditText(
            value = localValue,
        )
        // Reset is offered only when the option is not already at its default.
        ResetAndSaveButtons(
            onReset = onReset,
            isResetEnabled = !isDefault,
            onSave = {
                onSave(localValue.value)
                // If user cleared the field, restore displayed value to prevent "lie" UI
                if (localValue.value == null && isDefault) {
                    localValue.value = initialValue
                }
            },
            isSaveEnabled = isSaveEnabled,
        )
        // Hint text for period option (optional for page limit)
        hint?.let {
            // When a hint is given, it appears below the buttons; the page limit passes none.
            YaaniText(
                text = it,
            )
        }
    }
    YaaniDivider()
}

@Composable
private fun DebugToolsEditText(
    value: MutableState<Int?>,
) {
    // The text field state is keyed on the value holder, so it keeps the typed text across
    // recompositions and restarts from the new value when the view state supplies one;
    // localValue only mirrors it as a parsed Int. Non-numeric or empty text parses to null rather
    // than throwing.
    val textFieldState = remember(value) { mutableStateOf(value.value?.toString() ?: "") }

    // Each keystroke stores the raw text and its parsed Int; "12a" stays visible but sets the
    // value to null, which enables Save and makes a save reset the option.
    YaaniEditText(
        value = textFieldState.value,
        onValueChange = { newText ->
            textFieldState.value = newText
            value.value = newText.toIntOrNull()
        },
    )
}

@Composable
private fun ResetAndSaveButtons(
    onReset: () -> Unit,
    isResetEnabled: Boolean,
    onSave: () -> Unit,
    isSaveEnabled: Boolean,
) {
    val focusManager = LocalFocusManager.current
    // The keyboard controller can be null, so it is only hidden through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
    ) {
        // Unlike Save, Reset leaves the keyboard and focus as they are.
        YaaniButton(
            text = stringResource(StringResources.resetButton),
            onClick = onReset,
            isEnabled = isResetEnabled,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The save callback runs first, then the keyboard is hidden and focus cleared, so the edit
        // is handed on before the field loses focus.
        YaaniButton(
            text = stringResource(StringResources.saveButton),
            onClick = {
                onSave()
                keyboardController?.hide()
                focusManager.clearFocus()
            },
            isEnabled = isSaveEnabled,
        )
    }
}
