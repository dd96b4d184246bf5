package views

import android.content.Context
import android.view.View

/** A screen's view layer: its root view, and the context taken from that view. */
interface BaseView {

    val rootView: View

    val context: Context
        get() = rootView.context
}
