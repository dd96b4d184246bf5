/*
 * Describes a screen density and font scale, plus conversions between px, dp and sp; DensityImpl
 * implements it by passing itself to DensityConversions.
 */
package density

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

interface Density {
    val density: Float
    val fontScale: Float
    
    fun roundSpToPx(sp: TextUnit): Int
    fun toDpSize(size: Size): DpSize
    fun roundDpToPx(dp: Float): Int
    fun toSize(dpSize: DpSize): Size
    fun spToPx(sp: TextUnit): Float
    fun pxToSp(px: Float): TextUnit
    fun pxToDp(px: Float): Float
    fun intPxToDp(px: Int): Float
    fun dpToPx(dp: Float): Float
}
