/*
 * Shows a dialog offering to add a recovery option now or be reminded later. Before the base class
 * inflates the binding, it makes the window background transparent, removes the title and stops
 * touches outside from dismissing it. Choosing add navigates to the reminder destination and pops
 * the back stack to a destination supplied by the injected RecoveryViewModel. Choosing later
 * simply navigates up.
 */
package com.sysabex.yaaniemail.recovery.fragments

import androidx.navigation.NavOptions
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.navigation.fragment.findNavController
import com.sysabex.yaaniemail.databinding.FragmentAddRecoveryReminderBinding
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.ui.base.BaseBindingDialogFragment
import org.koin.android.ext.android.inject
import recovery.RecoveryViewModel

class RemindAddRecoveryDialogFragment :
    BaseBindingDialogFragment<FragmentAddRecoveryReminderBinding>() {

    private val viewModel: RecoveryViewModel by inject()

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentAddRecoveryReminderBinding {
        return FragmentAddRecoveryReminderBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This runs before super.onCreateView so the no-title feature is requested before any
            // content view is set, which Window requires.
            requestFeature(Window.FEATURE_NO_TITLE)
            // Only outside touches are blocked here; the dialog's own cancelable flag is not
            // changed.
            dialog?.setCanceledOnTouchOutside(false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    private fun bindListeners() {
        with(binding) {
            // The add button uses a plain click listener, while the later button goes through the
            // throttled variant.
            btnAddRecovery.setOnClickListener { navigateToReminder(it) }
            btnRemindRecoveryLater.setOnThrottledClickListener { navigateBack(it) }
        }
    }

    private fun navigateToReminder(view: View) {
        // With inclusive set to false, entries above the view model's destination are popped but
        // that destination stays, and then the reminder screen is pushed on top of it.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(viewModel.popUpDestinationId(), false)
            .build()

        findNavController().navigate(ReminderNavigation.toReminder, navOptions)
    }

    private fun navigateBack(it: View) {
        // navigateUp pops this dialog's own destination and returns to whatever opened it.
        findNavController().navigateUp()
    }
}
