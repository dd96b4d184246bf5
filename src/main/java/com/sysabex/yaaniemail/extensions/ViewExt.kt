/*
 * General View helpers: fade-aware visibility changes, throttled and long-press click wiring, soft
 * keyboard show and hide, colour and icon setters, and list submission to a RecyclerView whose
 * adapter is a ListAdapter. Fade-out and fade-in share one pattern: the view's animator moves
 * alpha over 300 ms, and visibility is switched at the end of a fade-out or at the start of a
 * fade-in, so a faded-out view keeps alpha 0 until showWithFade animates it back.
 */
package com.sysabex.yaaniemail.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context.INPUT_METHOD_SERVICE
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.widgets.ThrottledClickListener

val View.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

fun View.showSnackbar(msg: String) {
    Snackbar.make(this, msg, Snackbar.LENGTH_LONG).show()
}

/**
 * If the adapter is not a ListAdapter the list is silently dropped; the element type T is not
 * checked at run time.
 */
fun <T> RecyclerView.submitList(newList: List<T>) {
    (this.adapter as? ListAdapter<T, *>)?.submitList(newList)
}

/**
 * commitCallback runs once ListAdapter has committed the new list, after the diff has been
 * applied.
 */
fun <T> RecyclerView.submitListWithCallback(newList: List<T>, commitCallback: () -> Unit) {
    (this.adapter as? ListAdapter<T, *>)?.submitList(newList) { commitCallback() }
}

fun View.setGone(withFade: Boolean = false) {
    setVisibilityWithFade(View.GONE, withFade)
}

fun View.setInvisible(withFade: Boolean = false) {
    setVisibilityWithFade(View.INVISIBLE, withFade)
}

/**
 * Visibility is set when the animation starts so the rise in alpha can be seen; without the fade
 * only visibility changes, so a view faded out earlier stays at alpha 0.
 */
fun View.showWithFade(withFade: Boolean = false) {
    if (withFade) {
        this.animate()
            .alpha(1f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    this@showWithFade.visibility = View.VISIBLE
                }
            })
    } else {
        this.visibility = View.VISIBLE
    }
}

/**
 * Visibility changes only in onAnimationEnd, so the view keeps its layout space while it fades;
 * setListener replaces any listener left from an earlier fade on this view's animator.
 */
private fun View.setVisibilityWithFade(targetVisibility: Int, withFade: Boolean) {
    if (withFade) {
        this.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@setVisibilityWithFade.visibility = targetVisibility
                }
            })
    } else {
        this.visibility = targetVisibility
    }
}

/**
 * Uses this view's window token, so the view must be attached to a window for that window's
 * keyboard to be hidden.
 */
fun View.hideKeyboard() {
    val imm: InputMethodManager =
        context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

val View.isVisible: Boolean
    get() {
        return visibility == View.VISIBLE
    }

/**
 * With throttle, clicks go through a ThrottledClickListener built with 350; with throttle false
 * every click calls onClick directly.
 */
fun View.setOnThrottledClickListener(throttle: Boolean = true, onClick: () -> Unit) {
    setOnClickListener(if (throttle) object : ThrottledClickListener(350) {
        override fun onThrottledClick(view: View) {
            onClick()
        }
    } else {
        View.OnClickListener {
            onClick()
        }
    })
}

/**
 * Returning true marks the long press as handled; a null callback only turns long-clickability off
 * and does not remove a listener set earlier.
 */
fun View.setOnLongPressListener(onLongPress: (() -> Unit)?) {
    if (onLongPress != null) {
        setOnLongClickListener {
            onLongPress()
            true
        }
    } else {
        isLongClickable = false
    }
}

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    val color = getColor(context, colorRes)
    setBackgroundColor(color)
}

/**
 * A long press copies value through copyText and shows save_to_clipboard formatted with value;
 * returning true consumes the press.
 */
fun View.setLongPressToCopy(value: String) {
    setOnLongClickListener {
        val context = context
        copyText(context, value)
        showToast(context, context.getString(R.string.save_to_clipboard, value))
        true
    }
}


fun Toolbar.setMenuItemIcon(
    id: Int,
    @DrawableRes iconRes: Int
) {
    val item = menu.findItem(id)
    item?.icon = ContextCompat.getDrawable(context, iconRes)
}

fun TextView.setTextColorFromAttr(@AttrRes attribute: Int) {
    setTextColor(getColorAttr(context, attribute))
}

/**
 * Like the throttled branch of setOnThrottledClickListener, but uses ThrottledClickListener's
 * default constructor and passes the clicked view on to the callback.
 */
fun View.setOnClickListenerWith(clickListener: (View) -> Unit) {
    this.setOnClickListener(object : ThrottledClickListener() {
        override fun onThrottledClick(view: View) {
            clickListener(view)
        }
    })
}





/**
 * The view must sit inside a Fragment attached to an activity, since findFragment and
 * requireActivity throw otherwise; focus is requested first so the keyboard that opens targets
 * this view.
 */
fun View.requestFocusAndShowKeyboard() {
    requestFocus()
    WindowCompat.getInsetsController(findFragment<Fragment>().requireActivity().window, this)
        .show(WindowInsetsCompat.Type.ime())
}
