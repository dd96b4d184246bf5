package com.sysabex.yaaniemail.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's activities. The layout given here becomes the content view in onCreate, so
 * subclasses may look up their views (and view bindings) right after super.onCreate.
 */
abstract class BaseActivity(@LayoutRes layoutID: Int) : AppCompatActivity(layoutID) {

    /**
     * Whether the activity shows the theme's app bar. Screens that draw their own toolbar, or
     * none, return false and the app bar is hidden.
     */
    open fun shouldShowToolbar(): Boolean = true

    private val disposables = CompositeDisposable()

    /** Keeps the subscription that [subscribe] makes until the activity is destroyed. */
    fun addDisposable(subscribe: () -> Disposable) {
        disposables.add(subscribe())
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!shouldShowToolbar()) {
            supportActionBar?.hide()
        }
    }

    /**
     * Ties the soft keyboard to the edit text: it opens while the field has the focus and closes
     * when the focus leaves it.
     */
    fun attachEditText(editText: EditText) {
        editText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) showKeyboard(view) else hideKeyboard(view)
        }
        if (editText.hasFocus()) {
            showKeyboard(editText)
        }
    }

    private fun showKeyboard(view: View) {
        val inputMethodManager = getSystemService(InputMethodManager::class.java) ?: return
        view.post { inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) }
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(InputMethodManager::class.java) ?: return
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Opens the home screen (the mail list) as the only activity of a new task. A push
     * notification that opened this activity is passed on, so the home screen still shows its
     * target.
     */
    fun openHomeScreen() {
        val homeIntent = Intent().setClassName(this, HOME_SCREEN).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val openedBy = intent ?: return@apply
            if (openedBy.action != null && openedBy.action != Intent.ACTION_MAIN) {
                action = openedBy.action
            }
            openedBy.extras?.let { putExtras(it) }
        }
        startActivity(homeIntent)
    }

    /** Opens the login screen as the only activity of a new task. */
    fun openLoginScreen() {
        val loginIntent = Intent().setClassName(this, LOGIN_SCREEN).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(loginIntent)
    }

    private companion object {
        // Named rather than referenced as classes, so this base does not depend on the screens
        // that extend it.
        const val HOME_SCREEN = "com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity"
        const val LOGIN_SCREEN = "com.sysabex.yaaniemail.ui.login.activities.LoginActivity"
    }
}
