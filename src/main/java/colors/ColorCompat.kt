package colors

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import com.sysabex.yaaniemail.extensions.getThemeColor

/**
 * Resolves a colour id for a view or context. The id may be a theme attribute (resolved against
 * the view's theme, so it follows day/night) or a plain colour resource.
 */
object ColorCompat {

    @ColorInt
    fun getColor(context: Context, id: Int): Int = context.getThemeColor(id)

    @ColorInt
    fun getColor(view: View, id: Int): Int = view.context.getThemeColor(id)

    @ColorInt
    fun resolveColor(view: View, id: Int): Int = view.context.getThemeColor(id)

    @ColorInt
    fun resolveColor(context: Context, id: Int): Int = context.getThemeColor(id)

    /** Resolves the theme attribute [id]; [defaultColor] when the theme does not define it. */
    @ColorInt
    fun resolveColor(context: Context, id: Int, @ColorInt defaultColor: Int): Int {
        val value = android.util.TypedValue()
        return if (context.theme.resolveAttribute(id, value, true)) context.getThemeColor(id) else defaultColor
    }
}
