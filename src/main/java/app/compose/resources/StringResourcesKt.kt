package app.compose.resources

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Return a localized string from the application's package's default string table.
 *
 * @param id Resource id for the string
 *
 * @return The string data associated with the resource, stripped of styled
 * text information.
 */
public fun stringResource(id: Int, composer: Composer, changed: Int): String {
    // This traceEventStart must be paired with the traceEventEnd below, and nothing between them
    // may return early.
    if (isTraceInProgress()) {
        traceEventStart(1223887937, changed, -1, "androidx.compose.ui.res.stringResource (StringResources.android.kt:32)")
    }

    // A changed value of 0 is passed, so the call always reads the locals and never skips.
    val result = currentResources(composer, 0).getString(id)
    if (isTraceInProgress()) {
        traceEventEnd()
    }

    return result
}
