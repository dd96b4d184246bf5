/*
 * A RecyclerView that turns a single tap into a click callback and takes focus, and turns Ctrl+V
 * or Cmd+V into a paste callback carrying clipboard text. It makes itself focusable in touch mode
 * so that requestFocus works on a tap and key events reach it. Every touch goes to a gesture
 * detector first. When the detector reports the tap as handled, the list's own handling gets a
 * cancel instead of the real event.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.recyclerview

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("ClickableViewAccessibility")
class EmailComposerRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    var onPaste: ((String) -> Unit)? = null
    var onClick: (() -> Unit)? = null

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Reporting the down as unhandled lets the list's own handling receive ACTION_DOWN, so
        // scrolling still starts; the detector keeps tracking because every event is passed to it.
        override fun onDown(e: MotionEvent): Boolean = false

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClick?.invoke()
            requestFocus()
            // This return value decides whether onTouchEvent treats the up event as consumed; when
            // no click listener runs, it is false and the list gets the real up event.
            return performClick()
        }
    }

    private val gestureDetector = GestureDetector(context, gestureListener)

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun pasteFromClipboard() {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = cm?.primaryClip
        // Only the first clip item is used, and blank or non-text content is dropped without
        // calling onPaste.
        if (clip != null && clip.itemCount > 0) {
            val text = clip.getItemAt(0).text?.toString()
            if (!text.isNullOrBlank()) {
                onPaste?.invoke(text)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Ctrl+V / Cmd+V pastes the clipboard text
        if (event != null && keyCode == KeyEvent.KEYCODE_V) {
            val isCtrl = event.isCtrlPressed
            val isMeta = event.isMetaPressed
            if (isCtrl || isMeta) {
                pasteFromClipboard()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // A null event bypasses the detector, which needs a non-null MotionEvent.
        if (e == null) return super.onTouchEvent(e)
        val handled = gestureDetector.onTouchEvent(e)
        if (handled) {
            requestFocus()
            // The tap was consumed, so the list's own touch handling gets a cancel
            val cancelEvent = MotionEvent.obtain(e).apply { action = MotionEvent.ACTION_CANCEL }
            super.onTouchEvent(cancelEvent)
            cancelEvent.recycle()
            return true
        }
        return super.onTouchEvent(e)
    }
}
