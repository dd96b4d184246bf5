/*
 * Wraps the Material bottom sheet scaffold and the modal bottom sheet layout so that callers drive
 * each sheet with one isExpanded flag and get optional callbacks as it changes state. Each
 * function remembers a sheet state and passes every confirmed value change to the matching
 * callback. Each also runs an effect keyed on isExpanded that moves the sheet toward the requested
 * value. Colors default to the app theme.
 */
package com.sysabex.yaaniemail.ui.compose.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysabex.yaaniemail.ui.compose.theme.YaaniColors

/**
 * The peek height used by [YaaniBottomSheet]
 *
 * The peek height is the visible area of the bottom sheet when its collapsed
 */
private val DefaultSheetPeekHeight = 56.dp

/**
 * Persistent sheet that stays visible at sheetPeekHeight while collapsed; isExpanded controls it,
 * and user drags still report through onCollapsed and onExpanded.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun YaaniBottomSheet(
    modifier: Modifier = Modifier,
    onCollapsed: (() -> Unit)? = null,
    onExpanded: (() -> Unit)? = null,
    sheetPeekHeight: Dp = DefaultSheetPeekHeight,
    isExpanded: Boolean,
    backgroundColor: Color = YaaniColors.background,
    sheetBackgroundColor: Color = YaaniColors.surface,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    val sheetValue = BottomSheetValue.Collapsed
    // The confirm callback always returns true, so no change is vetoed; it only forwards the
    // target value to the callbacks, which also fire for changes started by expand or collapse
    // below.
    val bottomSheetState = rememberBottomSheetState(
        initialValue = sheetValue,
        confirmStateChange = {
            when(it) {
                BottomSheetValue.Collapsed -> { onCollapsed?.invoke() }
                BottomSheetValue.Expanded -> { onExpanded?.invoke() }
            }
            true
        }
    )
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = bottomSheetState)
    // Runs on first composition and again each time isExpanded changes, so an initial true opens
    // the sheet straight away; if the flag flips mid-animation, this effect is cancelled and
    // restarted toward the new value.
    LaunchedEffect(key1 = isExpanded) {
        if (isExpanded) {
            bottomSheetScaffoldState.bottomSheetState.expand()
        } else {
            bottomSheetScaffoldState.bottomSheetState.collapse()
        }
    }

    BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier.fillMaxHeight(),
        scaffoldState = bottomSheetScaffoldState,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetPeekHeight = sheetPeekHeight,
        backgroundColor = backgroundColor,
        content = content,
    )
}

/**
 * Modal variant that starts hidden and draws a scrim over content while shown; with
 * skipHalfExpanded true the HalfExpanded state is not used, so onHalfExpanded only matters when it
 * is false.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun YaaniModalBottomSheet(
    modifier: Modifier = Modifier,
    isExpanded: Boolean,
    onCollapsed: (() -> Unit)? = null,
    onExpanded: (() -> Unit)? = null,
    onHalfExpanded: (() -> Unit)? = null,
    backgroundColor: Color = YaaniColors.background,
    sheetBackgroundColor: Color = YaaniColors.surface,
    content: @Composable () -> Unit,
    skipHalfExpanded: Boolean = true,
    sheetContent: @Composable ColumnScope.() -> Unit,
) {
    val sheetValue = ModalBottomSheetValue.Hidden
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = sheetValue,
        confirmValueChange = {
            when(it) {
                ModalBottomSheetValue.Hidden -> { onCollapsed?.invoke() }
                ModalBottomSheetValue.Expanded -> { onExpanded?.invoke() }
                ModalBottomSheetValue.HalfExpanded -> { onHalfExpanded?.invoke() }
            }
            true
        },
        skipHalfExpanded = skipHalfExpanded
    )

    // As in the scaffold version, this runs at first composition and on each change of isExpanded;
    // hide always targets Hidden.
    LaunchedEffect(isExpanded) {
        if (isExpanded) {
            bottomSheetState.show()
        } else {
            bottomSheetState.hide()
        }
    }

    // Sheet content color is derived from sheetBackgroundColor, so a custom sheet background keeps
    // matching text and icon colors.
    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        sheetState = bottomSheetState,
        modifier = modifier,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetContentColor = contentColorFor(sheetBackgroundColor),
        content = content
    )
}
