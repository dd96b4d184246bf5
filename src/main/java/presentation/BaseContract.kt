package presentation

import android.content.Context
import android.view.View

/** View side of a screen contract: its root view, and the context taken from that view. */
interface BaseContract {

    fun getRootView(): View

    val context: Context
        get() = getRootView().context
}
