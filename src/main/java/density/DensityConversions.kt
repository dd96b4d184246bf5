/*
 * Does the arithmetic behind Density, reading density and fontScale from the given source: dp
 * times density gives px, sp is also multiplied by fontScale, and the reverse conversions divide.
 */
package density

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

object DensityConversions {
    fun spToRoundedPx(source: Density, sp: TextUnit): Int {
        return source.spToPx(sp).roundToInt()
    }

    fun dpToRoundedPx(source: Density, dp: Float): Int {
        val result = source.dpToPx(dp)
        // Any infinite result, positive or negative, maps to Int.MAX_VALUE.
        if (result.isInfinite()) return Int.MAX_VALUE
        return result.roundToInt()
    }

    fun pxToDp(source: Density, px: Float): Float {
        return px / source.density
    }

    fun intPxToDp(source: Density, px: Int): Float {
        return px / source.density
    }

    fun sizeToDpSize(source: Density, size: Size): DpSize {
        // Unspecified sizes pass through as Unspecified instead of being converted.
        if (size == Size.Unspecified) return DpSize.Unspecified
        return DpSize(source.pxToDp(size.width).dp, source.pxToDp(size.height).dp)
    }

    fun spToPx(source: Density, sp: TextUnit): Float {
        return when (sp.type) {
            // For example, 10.sp at fontScale 1.5 and density 2 gives 30 px; em or unspecified
            // units throw IllegalStateException.
            TextUnitType.Sp -> sp.value * source.fontScale * source.density
            else -> error("Only Sp can convert to Px")
        }
    }

    fun dpToPx(source: Density, dp: Float): Float {
        return dp * source.density
    }

    fun dpSizeToSize(source: Density, size: DpSize): Size {
        if (size == DpSize.Unspecified) return Size.Unspecified
        return Size(source.dpToPx(size.width.value), source.dpToPx(size.height.value))
    }

    fun pxToSp(source: Density, px: Float): TextUnit {
        // This is the inverse of spToPx: 30 px at fontScale 1.5 and density 2 gives 10 sp.
        return (px / (source.fontScale * source.density)).sp
    }
}
