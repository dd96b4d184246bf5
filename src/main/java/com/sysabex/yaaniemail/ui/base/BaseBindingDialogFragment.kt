/*
 * Gives dialog fragments a view binding that exists only between onCreateView and onDestroyView:
 * subclasses inflate it in inflateBinding, and the binding property throws an error if it is read
 * outside that window.
 */
package com.sysabex.yaaniemail.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import timber.log.Timber
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingDialogFragment<T : ViewBinding> : DialogFragment() {
    private var _binding: T? = null

    protected val binding: T
        get() = _binding ?: error("Binding cannot be null")

    abstract fun inflateBinding(layoutInflater: LayoutInflater): T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflateBinding(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be freed while the dialog fragment
        // object itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated ${javaClass.simpleName}")
    }
}
