package com.sysabex.yaaniemail.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/*
 * Short user messages. "Message" and "toast" helpers show a toast, so they also work from places
 * without a view (workers, receivers); "snack" helpers show a snackbar on the given view.
 */

fun Context.showToast(@StringRes message: Int) = showToast(this, message)

fun Context.showToast(message: String) = showToast(this, message)

/** Does nothing when the fragment is not attached. */
fun Fragment.showToast(@StringRes message: Int) {
    context?.let { showToast(it, message) }
}

fun Fragment.showToast(message: String) {
    context?.let { showToast(it, message) }
}

fun Fragment.toast(@StringRes message: Int) = showToast(message)

fun Context.toast(@StringRes message: Int) = showToast(message)

fun Context.showMessage(@StringRes message: Int) = showToast(this, message)

fun Context.showMessage(message: String) = showToast(this, message)

fun Fragment.showMessage(@StringRes message: Int) = showToast(message)

fun Fragment.showMessage(message: String) = showToast(message)

fun Activity.showActivityMessage(@StringRes message: Int) = showToast(this, message)

fun View.showErrorSnackbar(@StringRes message: Int) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

fun View.showTextSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

/** Shows a snackbar on the fragment's view; does nothing when the view is gone. */
fun Fragment.makeSnack(@StringRes message: Int) {
    view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
}

/** A plain alert with the message and an OK button that closes it. */
fun Fragment.showDefaultAlertDialog(@StringRes message: Int) {
    val context = context ?: return
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .show()
}
