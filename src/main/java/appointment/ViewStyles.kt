/*
 * Shared view helpers for appointment rows: dim sets alpha to 0.5 or 1.0, and setTiledBackground
 * wraps a drawable resource in a TiledDrawable with Shader.TileMode.REPEAT.
 */
package appointment

import android.graphics.Shader
import android.view.View
import androidx.core.content.ContextCompat
import com.sysabex.yaaniemail.widgets.TiledDrawable

internal object ViewStyles {

    fun View.dim(shouldDim: Boolean) {
        applyAlpha(shouldDim)
    }

    fun View.setTiledBackground(drawableRes: Int) {
        applyTiledBackground(drawableRes)
    }

    private fun View.applyAlpha(shouldDim: Boolean) {
        alpha = if (shouldDim) 0.5f else 1.0f
    }

    private fun View.applyTiledBackground(drawableRes: Int) {
        // If the resource yields no drawable, the current background is kept.
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return
        background = TiledDrawable(drawable, Shader.TileMode.REPEAT)
    }
}
