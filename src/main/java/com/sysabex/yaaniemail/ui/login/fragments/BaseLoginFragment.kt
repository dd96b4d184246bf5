package com.sysabex.yaaniemail.ui.login.fragments

import androidx.annotation.LayoutRes
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel2
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Subclasses share the LoginActivity's view model, scoped to the activity, so state set on one
 * screen is visible on the next.
 */
abstract class BaseLoginFragment(@LayoutRes contentLayoutId: Int) :
    BaseBindingFragment(contentLayoutId) {

    // Shared with the hosting activity
    protected val activityViewModel: LoginViewModel2 by activityViewModel()

    /** Shows the activity's progress overlay, which LoginActivity draws from the progress event. */
    protected fun showLoading() = activityViewModel.setProgressVisible(true)

    protected fun hideLoading() = activityViewModel.setProgressVisible(false)
}
