package com.sysabex.yaaniemail.debugtools.presentation.ui

import androidx.compose.runtime.Composable

/**
 * Lambda components of the debug tools screen preview.
 */
internal object ComposableSingletonsDebugToolsScreenPreviewKt {
  /**
   * Preview content: the options layout with a no-op callback.
   */
  @JvmField
  var previewLambda: @Composable () -> Unit =
      {
        DebugToolsOptionsLayout(
            {},
            previewViewState,
        )
      }
}
