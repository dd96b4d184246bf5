/*
 * Draws each option in the view state as a lazy list row with a label, a radio button and a
 * divider. Selection and clicks come from the option itself, so the layout holds no state.
 */
package com.sysabex.yaaniemail.debugtools.presentation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsChooseViewState
import com.sysabex.yaaniemail.ui.compose.widget.YaaniDivider
import com.sysabex.yaaniemail.ui.compose.widget.YaaniRadioButton
import com.sysabex.yaaniemail.ui.compose.widget.YaaniText

@Composable
fun DebugToolsChooseLayout(
    viewState: DebugToolsChooseViewState,
) {
    LazyColumn {
        // Emits one row and divider per optionList entry; an empty list draws nothing.
        items(viewState.optionList) { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = option.onAction)
                    .padding(
                        horizontal = 16.dp,
                        vertical = 8.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the label all the width the radio button leaves, keeping the
                // buttons at the right edge.
                YaaniText(
                    modifier = Modifier.weight(1f),
                    text = option.text,
                )
                YaaniRadioButton(
                    isSelected = option.isSelected,
                )
            }
            // Placed after the Row inside each item, so the last option also gets a divider.
            YaaniDivider()
        }
    }
}
