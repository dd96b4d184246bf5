/*
 * Holds one composable lambda in a mutable JVM static field. Callers pass in the edit-text
 * content, and the lambda wraps it in a Column with a divider in the theme's colour.
 */
package com.sysabex.yaaniemail.debugtools.presentation.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysabex.yaaniemail.ui.compose.theme.YaaniTheme
import com.sysabex.yaaniemail.ui.compose.widget.YaaniDivider

/**
 * Lambda components of [DebugToolsOptionsLayout].
 */
internal object ComposableSingletonsDebugToolsOptionsLayoutKt {
  /**
   * Shows the inner edit text with a 2dp divider underneath.
   */
  @JvmField
  var optionsLayoutLambda: @Composable (innerEditText: @Composable () -> Unit) -> Unit =
      { innerEditText ->
        Column {
          // The content is emitted first so that the Column places the divider below it; swapping
          // these calls would put the divider on top.
          innerEditText()
          YaaniDivider(
              modifier = Modifier.height(2.dp),
              color = YaaniTheme.dividerColor,
          )
        }
      }
}
