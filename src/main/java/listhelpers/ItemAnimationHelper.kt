package listhelpers

import android.view.View

/** Fades in each row the first time its position is bound, so rows that scroll into view appear smoothly. */
class ItemAnimationHelper {
    private var lastAnimatedPosition = -1

    fun animate(view: View, position: Int) {
        if (position <= lastAnimatedPosition) return
        lastAnimatedPosition = position
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(200L).start()
    }
}
