/*
 * A RichEditor web view that passes its own scrolling on to an outer NestedScrollView given
 * through setParentScrollView. Each scroll change sends the vertical delta to the parent's
 * onNestedScroll and stores the previous offset. When the parent lays out again, that stored
 * offset is sent as a scroll amount. setParentScrollView must be called before the view is
 * attached, because the layout listener is only registered in onAttachedToWindow. Setting
 * shouldScrollView to false stops all of this forwarding.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.sysabex.yaaniemail.extensions.applyThemeToWebView
import com.sysabex.yaaniemail.ui.theme.Theme
import jp.wasabeef.richeditor.RichEditor

class YaaniRichEditor(context: Context, attrs: AttributeSet?) :
    RichEditor(context, attrs) {

    private lateinit var parentScrollView: NestedScrollView
    var shouldScrollView = true
    private var lastScrollY: Int = 0

    /**
     * On every parent layout change, sends lastScrollY, a previous offset rather than a delta, as
     * the unconsumed scroll.
     */
    private val layoutListener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        if (!shouldScrollView) return@OnLayoutChangeListener
        parentScrollView.onNestedScroll(parentScrollView, 0, 0, 0, lastScrollY)
    }

    override fun onAttachedToWindow() {

        super.onAttachedToWindow()
        // isInitialized guards the lateinit field, so a view attached without a parent scroll view
        // does not throw.
        if (this::parentScrollView.isInitialized) {
            parentScrollView.isSmoothScrollingEnabled = true
            parentScrollView.addOnLayoutChangeListener(layoutListener)
        }
    }

    override fun onDetachedFromWindow() {
        if (this::parentScrollView.isInitialized) {
            parentScrollView.removeOnLayoutChangeListener(layoutListener)
        }
        super.onDetachedFromWindow()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Example: t 150 and oldt 100 store 100 and scroll the parent by 50.
        lastScrollY = oldt

        if (this::parentScrollView.isInitialized && shouldScrollView) {
            parentScrollView.onNestedScroll(parentScrollView, 0, 0, 0, t - oldt)
        }

        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun setParentScrollView(parentScroll: NestedScrollView) {
        parentScrollView = parentScroll
    }

    fun setThemedHtml(content: String, appTheme: Theme) {
        super.setHtml(content)
        applyThemeToWebView(appTheme)
    }
}
