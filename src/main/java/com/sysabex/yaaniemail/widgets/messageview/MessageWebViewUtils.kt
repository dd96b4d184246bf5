/*
 * Provides helpers for MessageWebView content. wrapHtml surrounds message HTML with an html
 * element that has automatic text direction and a style that fits images to the page.
 * adjustTableSizes waits for the client's next scale, converts the view width into page units
 * minus padding, and then runs a script that shrinks any outermost table wider than that width.
 */
package com.sysabex.yaaniemail.widgets.messageview

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object MessageWebViewUtils {

  fun wrapHtml(htmlText: String): String {
    return buildString {
      append(HTML_OPEN_TAG)
      append(HTML_STYLE_TAG)
      append(htmlText)
      append(HTML_CLOSE_TAG)
    }
  }

  fun MessageWebView.adjustTableSizes(
    webViewClient: MessageWebViewClient
  ) {
    // The width is read when the method is called, not when the scale arrives.
    val webViewWidth = width
    findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
      // Waits for the next scale reported by the client
      val scale = webViewClient.scaleFlow.first()
      // Dividing by the scale turns screen pixels into page units. For example, a width of 1080 px
      // at scale 2.0 with scalePaddingPx of 22 gives 1080 / 2.0 - 22 = 518.
      val containerWidthWithScaleFactor = (webViewWidth / scale - scalePaddingPx)
      val buildScaleScript = computeScaleScript(containerWidthWithScaleFactor)
      this@adjustTableSizes.evaluateJavascript("javascript:${buildScaleScript}") { }
    }
  }

  private const val HTML_OPEN_TAG = "<html dir=\"auto\">"
  /**
   * !important overrides the message's own image sizes, and max-width 100% keeps each image within
   * the page width.
   */
  private const val HTML_STYLE_TAG = "<style>img{height: auto !important; width: auto !important; max-width: 100% !important; object-fit: contain}</style>"
  private const val HTML_CLOSE_TAG = "</html>"

  // 8dp in pixels, subtracted from the web view width
  val scalePaddingPx: Int
    get() = 8.dpToPx().toInt()

  /**
   * The script skips tables inside a table row, so only outermost tables are scaled. Each wider
   * table is scaled by containerWidth / tableWidth from its top-left corner; for example, a
   * 1036-wide table in a 518 container is scaled by 0.5.
   */
  private fun computeScaleScript(widthWithScaleFactor: Float): String {
    // 某些邮件的表格超出网页宽度，通过缩放使其完整显示
    return """(function() {
                const containerWidth = $widthWithScaleFactor;
                const tables = document.querySelectorAll('table');

                tables.forEach(table => {
                  if (!table.closest('tr')) {
                    const tableWidth = table.offsetWidth;
                    if (tableWidth > containerWidth) {
                      const scale = containerWidth / tableWidth;
                      const scaleFunString = 'scale(' + scale + ')';
                      table.style.transform = scaleFunString;
                      table.style.transformOrigin = '0 0'; // to put resized table at left top
                      // transformOrigin will scale table visually,but not resize element
                      // so we need to hacky remove remaining space
                      const tableHeight = table.offsetHeight;
                      const tableScaledHeight = tableHeight * scale;
                      const tableYDelta =  tableScaledHeight - tableHeight;
                      table.style.marginBottom = tableYDelta;
                      const style = getComputedStyle(table);
                    }
                  }
                });
            })();"""
  }
}
