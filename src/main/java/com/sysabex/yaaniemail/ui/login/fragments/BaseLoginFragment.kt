package com.sysabex.yaaniemail.ui.login.fragments

import androidx.annotation.LayoutRes
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginActivityViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Subclasses share the LoginActivity's view model, scoped to the activity, so state set on one
 * screen is visible on the next.
 */
abstract class BaseLoginFragment(@LayoutRes contentLayoutId: Int) :
    BaseBindingFragment(contentLayoutId) {

    // Shared with the hosting activity
    protected val activityViewModel: LoginActivityViewModel by activityViewModel()

    /**
     * Blocks touches while a request runs. Not the activity's login snackbar event: LoginActivity
     * opens the mail list on that one.
     */
    protected fun showLoading() = startLoading()

    protected fun hideLoading() = stopLoading()
}
