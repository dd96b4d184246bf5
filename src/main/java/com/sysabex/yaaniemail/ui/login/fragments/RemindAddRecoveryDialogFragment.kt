/*
 * Shows a reminder dialog with two choices. The first button navigates with a no-argument action
 * through a helper given the Add_Account id, and the second pops the back stack. The base class
 * receives its binding from inflateBinding. onCreateView styles the dialog window before the base
 * class builds the view.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.navigation.fragment.findNavController
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentAddRecoveryReminderBinding
import com.sysabex.yaaniemail.extensions.navigateToDirectionsIfOnDestination
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseBindingDialogFragment

class RemindAddRecoveryDialogFragment :
    BaseBindingDialogFragment<FragmentAddRecoveryReminderBinding>() {

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentAddRecoveryReminderBinding {
        return FragmentAddRecoveryReminderBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        with(binding) {
            // Passes Add_Account as the destination id that the helper is given to check before
            // following the no-argument action.
            firstButton.setOnClickListener {
                findNavController().navigateToDirectionsIfOnDestination(
                    R.id.Add_Account,
                    NoArgActionDirections.toNoArgAction()
                )
            }

            // Popping the back stack closes this dialog.
            secondButton.setOnClickListenerWith {
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // These calls run before super.onCreateView because requestFeature must come before window
        // content is set. The transparent background lets the layout's own shape show, and outside
        // taps do not dismiss. If dialog is null, nothing is applied.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCanceledOnTouchOutside(false)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
