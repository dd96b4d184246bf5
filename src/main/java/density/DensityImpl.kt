/*
 * Stores a density and font scale and answers every Density method by handing itself to the
 * matching DensityConversions function, so the conversion rules live in one place. Two instances
 * are equal when both values match under Float.compareTo. That comparison treats NaN as equal to
 * itself and 0.0 as different from -0.0, which agrees with Float.hashCode.
 */
package density

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

/**
 * Values are not checked: a density of 0 makes pxToDp return infinity or NaN.
 */
class DensityImpl(
    override val density: Float,
    override val fontScale: Float
) : Density {
    override fun roundSpToPx(sp: TextUnit): Int = with(DensityConversions) {
        spToRoundedPx(this@DensityImpl, sp)
    }

    override fun toDpSize(size: Size): DpSize = with(DensityConversions) {
        sizeToDpSize(this@DensityImpl, size)
    }

    override fun roundDpToPx(dp: Float): Int = with(DensityConversions) {
        dpToRoundedPx(this@DensityImpl, dp)
    }

    override fun toSize(dpSize: DpSize): Size = with(DensityConversions) {
        dpSizeToSize(this@DensityImpl, dpSize)
    }

    /**
     * Inside with, this unqualified call resolves to the two-argument DensityConversions.spToPx
     * rather than to this override, because the argument counts differ.
     */
    override fun spToPx(sp: TextUnit): Float = with(DensityConversions) {
        spToPx(this@DensityImpl, sp)
    }

    override fun pxToSp(px: Float): TextUnit = with(DensityConversions) {
        pxToSp(this@DensityImpl, px)
    }

    override fun pxToDp(px: Float): Float = with(DensityConversions) {
        pxToDp(this@DensityImpl, px)
    }

    override fun intPxToDp(px: Int): Float = with(DensityConversions) {
        intPxToDp(this@DensityImpl, px)
    }

    override fun dpToPx(dp: Float): Float = with(DensityConversions) {
        dpToPx(this@DensityImpl, dp)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityImpl) return false
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        return result
    }

    override fun toString(): String {
        return "DensityImpl(density=$density, fontScale=$fontScale)"
    }
}
