/*
 * Returns the Resources of the composition's current Context, wrapped in trace events when tracing
 * is active, and tied to the current Configuration so that callers recompose when it changes.
 */
package app.compose.resources

import android.content.res.Resources
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * Obtain the Android Resources instance associated with the [LocalContext] of this composable.
 */
@OptIn(InternalComposeApi::class)
public fun currentResources(composer: Composer, changed: Int): Resources {
    if (isTraceInProgress()) {
        traceEventStart(1554054999, changed, -1, "androidx.compose.ui.res.resources (Resources.android.kt:30)")
    }

    // The value is discarded; reading it makes this composition depend on LocalConfiguration, so a
    // configuration change recomposes the caller and it fetches resources again.
    composer.consume(LocalConfiguration) // trigger recomps on Configuration changes

    val resources = composer.consume(LocalContext).getResources()
    if (isTraceInProgress()) {
        traceEventEnd()
    }

    return resources
}
