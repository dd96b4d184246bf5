/*
 * Fills an info screen with texts chosen by the verifyType argument and gives it one button that
 * pops back to the previous destination. The arguments arrive through navArgs and are read in
 * onViewCreated, which sets every text before wiring the button.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentReminderServiceInfoNotAbleBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType

internal class ReminderServiceNotAbleInfoFragment : BaseBindingFragment(LayoutIds.fragment_reminder_service_info_not_able) {

    /**
     * CreateMethod.BIND binds to the fragment's existing view instead of inflating a new one, so
     * binding is usable only while that view exists.
     */
    private val binding: FragmentReminderServiceInfoNotAbleBinding by viewBinding(CreateMethod.BIND)

    /**
     * navArgs parses the fragment's arguments lazily on first access, which here happens inside
     * onViewCreated.
     */
    private val args: ReminderServiceNotAbleInfoFragmentArgs by navArgs()

    private fun navigateUp() {
        // Pops one entry off the back stack and ignores the Boolean result, so when nothing can be
        // popped the click does nothing.
        findNavController().popBackStack()
    }

    private fun initButtonViews() {
        binding.verifyBinding.actionButton.text = getString(StringResources.reminder_service_not_able_button)

        binding.verifyBinding.actionButton.setOnClickListenerWith {
            navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.verifyBinding.run {
            toolbarBinding.icon.hide()
            toolbarBinding.iconWord.hide()

            // EMAIL gets the email-specific strings, and every other VerifyType value falls to the
            // general ones. In both branches the toolbar title and titleText show the same string.
            if (args.verifyType == VerifyType.EMAIL) {
                toolbarBinding.title.text = getString(StringResources.reminder_service_not_able_email_title)
                messageText.text = getString(StringResources.reminder_service_not_able_email_message)
                titleText.text = getString(StringResources.reminder_service_not_able_email_title)
            } else {
                toolbarBinding.title.text = getString(StringResources.reminder_service_not_able_title)
                messageText.text = getString(StringResources.reminder_service_not_able_message)
                titleText.text = getString(StringResources.reminder_service_not_able_title)
            }
        }

        initButtonViews()
    }
}
