/*
 * Shows a scrollable hour-and-minute wheel picker and reports the chosen time through onConfirm.
 * YaaniTimePicker owns two nullable selection states and passes them to DigitalColumn. When a
 * wheel stops scrolling, DigitalColumn writes its centered value into that state, and while it
 * scrolls it writes null. SetTimeButton reads the same two states and acts on clicks only when
 * both are set, building a LocalTime from them. A gradient box laid over the row fades the top and
 * bottom rows into the surface color so the middle row stands out.
 */
package com.sysabex.yaaniemail.ui.compose.widget.picker

import android.annotation.SuppressLint

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.LocalAbsoluteElevation
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysabex.yaaniemail.utils.extensions.middle

import java.time.LocalTime

import theme.AppColors
import theme.AppTypography
import util.cornerRadius
import util.disabled
import util.pxToDp
import widget.Text

/**
 * Height of each wheel until its first item has been measured; after that the wheel is three item
 * heights tall.
 */
private val defaultColumnHeight = 140.dp

@Composable
fun YaaniTimePicker(
    modifier: Modifier = Modifier,
    time: LocalTime? = null,
    onConfirm: (LocalTime) -> Unit,
) {
    // Null means no settled value yet, either before the wheel's first layout or while it scrolls;
    // the OK button stays inactive until both values are non-null.
    val selectedHours = remember { mutableStateOf<Int?>(null) }
    val selectedMinutes = remember { mutableStateOf<Int?>(null) }
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            val pickerPartWidth = remember { mutableStateOf(Dp.Unspecified) }
            val pickerHeight = remember { mutableStateOf(Dp.Unspecified) }
            val density = LocalDensity.current
            Row(
                Modifier.onGloballyPositioned {
                    // The row's measured size is copied into state so the fade overlay below
                    // covers exactly the two wheels and the separator; until the first layout both
                    // values are Dp.Unspecified.
                    pickerPartWidth.value = with(density) { it.size.width.toDp() }
                    pickerHeight.value = with(density) { it.size.height.toDp() }
                }.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Hours start one item past their target and minutes one item before it, so the
                // launch animation in DigitalColumn scrolls the two wheels in opposite directions.
                DigitalColumn(count = 24, initialSelection = time?.hour ?: 0, selectedValue = selectedHours, offset = 1)
                Text(text = ":", style = AppTypography.body1)
                DigitalColumn(count = 60, initialSelection = time?.minute ?: 0, selectedValue = selectedMinutes, offset = -1)
            }

            // Overlay drawn on top of the columns, fading towards the background color
            val fadeColor = LocalElevationOverlay.current?.apply(AppColors.surface, LocalAbsoluteElevation.current)
                ?: AppColors.surface
            // The surface color is opaque at the top and bottom edges and transparent at the
            // center, so only the middle (selected) row reads clearly.
            Box(
                Modifier.size(width = pickerPartWidth.value, height = pickerHeight.value).background(
                    Brush.verticalGradient(
                        0f to fadeColor,
                        0.5f to Color.Transparent,
                        1f to fadeColor,
                    )
                )
            )
        }

        SetTimeButton(Modifier.align(Alignment.CenterHorizontally), selectedHours, selectedMinutes, onConfirm)
    }
}


@SuppressLint("DefaultLocale")
@Composable
private fun RowScope.DigitalColumn(
    count: Int,
    initialSelection: Int,
    selectedValue: MutableState<Int?>,
    offset: Int
) {
    val middleIndex = Int.MAX_VALUE.middle().toInt()
    // Rounds the middle index down to a multiple of count, so that index shows 0, then adds the
    // selection minus one so the selected value is the second of the three visible items. For
    // count 24 and hour 0, the first visible index shows 23 and the second shows 0.
    val timePickerInitialOffsetIndex = middleIndex - middleIndex.mod(count) + initialSelection - 1
    val listState: LazyListState = rememberLazyListState(timePickerInitialOffsetIndex + offset)

    // Three items tall once an item has been laid out
    val density = LocalDensity.current
    // Recomputed from layout info. Before any item is laid out the list is empty and the default
    // height applies; once items exist, the height is the last visible item's pixel height times
    // three.
    val listHeight by remember {
        derivedStateOf {
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                val height = it.size
                (height * 3).pxToDp(density)
            } ?: defaultColumnHeight
        }
    }

    // Runs once when the column enters composition, scrolling from the offset start index to the
    // target so the wheel animates into place.
    LaunchedEffect(Unit) {
        listState.animateScrollToItem(index = timePickerInitialOffsetIndex)
    }

    LazyColumn(
        modifier = Modifier.weight(1f).height(listHeight),
        state = listState,
        flingBehavior = rememberSnapFlingBehavior(lazyListState = listState),
    ) {
        // Int.MAX_VALUE items, each showing its index mod count, make the wheel look endless in
        // both directions from its middle start.
        items(Int.MAX_VALUE) { index ->
            val number: Int = index.mod(count)
            DigitalText(text = String.format("", number))
        }

    }

    // The value is read only once scrolling stops, from the item at visible position 1 (the middle
    // of three); fewer than two visible items gives null. During a scroll or fling the value is
    // cleared, so the OK button cannot confirm a half-scrolled time.
    if (!listState.isScrollInProgress) {
        val currentIndex: Int? by remember {
            derivedStateOf { listState.layoutInfo.visibleItemsInfo.getOrNull(1)?.index?.mod(count) }
        }
        selectedValue.value = currentIndex
    } else {
        selectedValue.value = null
    }
}

@Composable
private fun DigitalText(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = AppTypography.body1,
    )
}

@Composable
private fun SetTimeButton(
    modifier: Modifier = Modifier, hour: MutableState<Int?>,
    minute: MutableState<Int?>,
    onConfirm: (LocalTime) -> Unit
) {
    val clickable by resolveClickCallback(hour, minute, onConfirm)
    // Drives only the button color; clickability comes separately from resolveClickCallback, and
    // both are derived from the same two states.
    val enabled by remember { derivedStateOf { hour.value != null && minute.value != null } }

    val color = if (enabled) AppColors.primary else AppColors.onSurface.disabled()
    // Padding is applied after the clickable modifier, so the padded area also accepts clicks.
    Text(
        text = stringResource(id = android.R.string.ok),
        modifier = modifier.cornerRadius(8.dp).then(clickable).padding(8.dp),
        color = color,
        textAlign = TextAlign.Center,
        style = AppTypography.button,
    )
}

@Composable
private fun resolveClickCallback(
    hour: MutableState<Int?>,
    minute: MutableState<Int?>,
    onConfirm: (LocalTime) -> Unit
): State<Modifier> = remember {
    // Yields a click handler only when both values are set, otherwise a bare Modifier that ignores
    // clicks. The values come from index mod 24 and mod 60, so LocalTime.of always gets hours 0–23
    // and minutes 0–59.
    derivedStateOf {
        val selectedHour = hour.value
        val selectedMinute = minute.value
        if (selectedHour != null && selectedMinute != null) {
            Modifier.clickable { onConfirm(LocalTime.of(selectedHour, selectedMinute)) }
        } else {
            Modifier
        }
    }
}
