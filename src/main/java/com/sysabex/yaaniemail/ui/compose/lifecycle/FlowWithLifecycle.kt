/*
 * Collects flows only while a lifecycle is at least a given state, STARTED by default, pausing
 * below it. Fragments use collectIn on their view lifecycle; composables go through
 * rememberFlowWithLifecycle, which observeViewEvent and observeViewState call before reading the
 * flow as Compose state.
 */
package com.sysabex.yaaniemail.ui.compose.lifecycle

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.sysabex.yaaniemail.ui.compose.theme.setYaaniContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun <T> Flow<T>.collectIn(
    viewLifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    onEach: (T) -> Unit
) {
    flowWithLifecycle(viewLifecycleOwner.lifecycle, minActiveState)
        .onEach(onEach)
        .launchIn(viewLifecycleOwner.lifecycleScope)
}

fun Fragment.createComposeView(content: @Composable () -> Unit): View {
    return ComposeView(requireContext()).setYaaniContent(content)
}

@SuppressLint("ComposableNaming")
@Composable
fun <ViewEvent> Flow<ViewEvent>.observeViewEvent(
    block: (ViewEvent) -> Unit
) {
    // Starts from null, so nothing runs until the first event arrives.
    rememberFlowWithLifecycle(this).collectAsState(initial = null).value?.let {
        // Keyed on the event, so block runs once per new value; an equal event emitted again in a
        // row keeps the key and does not rerun it.
        LaunchedEffect(it, LocalLifecycleOwner.current.lifecycle) {
            block(it)
        }
    }
}

@SuppressLint("ComposableNaming")
@Composable
fun <ViewState> Flow<ViewState>.observeViewState(
    initial: ViewState,
    content: @Composable (ViewState) -> Unit
) {
    // Shows initial until the flow emits; a null state renders nothing.
    rememberFlowWithLifecycle(this).collectAsState(initial = initial).value?.let {
        content(it)
    }
}

@Composable
fun <T> rememberFlowWithLifecycle(
    flow: Flow<T>,
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    state: Lifecycle.State = Lifecycle.State.STARTED
): Flow<T> =
    remember(flow, lifecycle) {
        // Keying on flow and lifecycle keeps one wrapped flow across recompositions, so
        // collectAsState does not restart collection each time.
        flow.flowWithLifecycle(lifecycle = lifecycle, state)
    }
