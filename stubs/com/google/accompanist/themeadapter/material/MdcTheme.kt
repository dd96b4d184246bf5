// Stand-in for Accompanist theme adapter (com.google.accompanist:accompanist-themeadapter-material), which no
// registry serves: reads the colors of the context's Material Components theme into Compose Material colors.
// Typography and shapes are not read (null), so callers keep their own. Only the members this app calls.
package com.google.accompanist.themeadapter.material

import android.content.Context
import android.util.TypedValue
import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.content.ContextCompat
import androidx.appcompat.R as AppCompatR
import com.google.android.material.R as MaterialR

/** The parts of a Compose Material theme found in the MDC theme; null where the theme has none. */
data class ThemeParameters(
    val colors: Colors?,
    val typography: Typography?,
    val shapes: Shapes?
)

@Suppress("UNUSED_PARAMETER")
fun createMdcTheme(context: Context, layoutDirection: LayoutDirection): ThemeParameters {
    return ThemeParameters(colors = readColors(context), typography = null, shapes = null)
}

private fun readColors(context: Context): Colors? {
    fun color(attrId: Int): Color? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attrId, value, true)) return null
        return when {
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> Color(value.data)
            value.resourceId != 0 -> Color(ContextCompat.getColor(context, value.resourceId))
            else -> null
        }
    }

    // A theme without a primary color is no MDC theme; the caller then keeps its own colors.
    val primary = color(AppCompatR.attr.colorPrimary) ?: return null
    val lightTheme = TypedValue()
    val isLight = !context.theme.resolveAttribute(AppCompatR.attr.isLightTheme, lightTheme, true) || lightTheme.data != 0
    val fallback = if (isLight) lightColors() else darkColors()
    return Colors(
        primary = primary,
        primaryVariant = color(MaterialR.attr.colorPrimaryVariant) ?: fallback.primaryVariant,
        secondary = color(MaterialR.attr.colorSecondary) ?: fallback.secondary,
        secondaryVariant = color(MaterialR.attr.colorSecondaryVariant) ?: fallback.secondaryVariant,
        background = color(android.R.attr.colorBackground) ?: fallback.background,
        surface = color(MaterialR.attr.colorSurface) ?: fallback.surface,
        error = color(AppCompatR.attr.colorError) ?: fallback.error,
        onPrimary = color(MaterialR.attr.colorOnPrimary) ?: fallback.onPrimary,
        onSecondary = color(MaterialR.attr.colorOnSecondary) ?: fallback.onSecondary,
        onBackground = color(MaterialR.attr.colorOnBackground) ?: fallback.onBackground,
        onSurface = color(MaterialR.attr.colorOnSurface) ?: fallback.onSurface,
        onError = color(MaterialR.attr.colorOnError) ?: fallback.onError,
        isLight = isLight
    )
}
