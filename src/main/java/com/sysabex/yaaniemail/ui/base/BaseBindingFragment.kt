package com.sysabex.yaaniemail.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.sysabex.yaaniemail.extensions.disableTouches
import com.sysabex.yaaniemail.extensions.enableTouches

/**
 * Base of the fragments whose layout is inflated from contentLayoutId and read through a view
 * binding. Once the view exists, bindViews sets the views up, then setViewModelObservers starts
 * observing the view model, so observers may already touch the bound views.
 */
abstract class BaseBindingFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    open fun bindViews(view: View, savedInstanceState: Bundle?) = Unit

    open fun setViewModelObservers() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view, savedInstanceState)
        setViewModelObservers()
    }

    /** Blocks touches on the whole activity while a request runs; every call needs a matching stop. */
    fun startLoading() {
        activity?.disableTouches()
    }

    fun stopLoading() {
        activity?.enableTouches()
    }
}
