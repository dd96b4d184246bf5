/*
 * Shows the debug tools screen as a Compose view inside a fragment. The options layout is the main
 * content, and a modal bottom sheet holds the choose layout. The fragment reads the view model's
 * viewState flow and forwards user actions to it, such as a back press or the sheet collapsing.
 * One-off effects come back through the events stream, and NoEffect closes the screen. The sheet
 * is expanded only while viewState.choose is non-null.
 */
package com.sysabex.yaaniemail.debugtools.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.sysabex.yaaniemail.debugtools.presentation.viewmodel.DebugToolsViewModel
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsAction
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsEffect
import com.sysabex.yaaniemail.extensions.getNavController
import com.sysabex.yaaniemail.ui.compose.layout.YaaniModalBottomSheet
import com.sysabex.yaaniemail.ui.compose.lifecycle.createComposeView
import com.sysabex.yaaniemail.ui.compose.lifecycle.observeViewEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebugToolsFragment : Fragment() {

    /**
     * Resolved through Koin's viewModel delegate, so it is created lazily on first access.
     */
    private val viewModel: DebugToolsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // for back button.
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) { viewModel.onAction(DebugToolsAction.OnExit) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView {
            viewModel.events.observeViewEvent(::handleViewEvent)

            val viewState by viewModel.viewState.collectAsState()

            val chooseContent = viewState.choose

            // A user collapse sends OnCancelChoose rather than hiding the sheet locally, so
            // isExpanded keeps following choose.
            YaaniModalBottomSheet(
                isExpanded = chooseContent != null,
                onCollapsed = {
                    viewState.onAction.invoke(DebugToolsAction.OnCancelChoose)
                },
                content = {
                    DebugToolsOptionsLayout(
                        onBack = { getNavController()?.popBackStack() },
                        viewState = viewState
                    )
                }
            ) {
                chooseContent?.let {
                    DebugToolsChooseLayout(viewState = it)
                }
            }
        }
    }

    private fun handleViewEvent(event: DebugToolsEffect) {
        when (event) {
            DebugToolsEffect.NoEffect -> findNavController().popBackStack()
        }
    }
}
