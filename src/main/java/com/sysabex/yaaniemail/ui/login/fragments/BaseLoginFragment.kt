package com.sysabex.yaaniemail.ui.login.fragments

import androidx.annotation.LayoutRes
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Subclasses share one LoginViewModel scoped to the activity, so state set on one screen is
 * visible on the next.
 */
abstract class BaseLoginFragment(@LayoutRes contentLayoutId: Int) :
    BaseBindingFragment(contentLayoutId) {

    // Shared with the hosting activity
    protected val activityViewModel: LoginViewModel by activityViewModel()
}
