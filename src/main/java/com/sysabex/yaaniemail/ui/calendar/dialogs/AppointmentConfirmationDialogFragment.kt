/*
 * Shows one confirmation dialog whose texts and actions depend on the view type passed as a
 * navigation argument. onViewCreated picks one show function per type; each fills the four text
 * views through setFieldsTexts and gives the fourth view a click handler. That handler passes a
 * ConfirmationDialogActionType to setSavedStateValue on the nav controller under the key
 * "confirmationDialogActionType", then closes the dialog through popIfOnDestination. The third
 * view only closes the dialog, so declining stores nothing. The layout is inflated in onCreateView
 * and only bound afterwards, so binding is usable from onViewCreated onward.
 */
package com.sysabex.yaaniemail.ui.calendar.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import resources.StyleIds
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.databinding.FragmentComposeAppointmentConfirmationDialogBinding
import com.sysabex.yaaniemail.extensions.popIfOnDestination
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setSavedStateValue
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogActionType
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogViewType
import colors.ColorCompat

class AppointmentConfirmationDialogFragment : DialogFragment() {

    /**
     * BIND makes the delegate bind to the view returned by onCreateView instead of inflating its
     * own, so the layout inflated there must match this binding class.
     */
    private val binding: FragmentComposeAppointmentConfirmationDialogBinding by viewBinding(CreateMethod.BIND)

    /**
     * Only viewType is read, and it alone selects which variant the dialog shows.
     */
    private val navArgs: AppointmentConfirmationDialogFragmentArgs by navArgs()

    /**
     * Both delete view types share this variant; only the message and the stored action differ.
     * For example, DELETE_APPOINTMENT_CONFIRMATION_RECUR stores DELETE_APPOINTMENT_RECUR_ALL.
     */
    private fun showDeleteConfirmation(contentText: String, type: ConfirmationDialogActionType) {
        setFieldsTexts(
            headerText = getString(StringResources.delete),
            contentText = contentText,
            positiveText = getString(StringResources.delete),
            negativeText = getString(StringResources.delete_negative),
        )
        binding.fourthTextView.apply {
            // The delete and cancel variants color the confirm text as destructive, while the
            // discard and past-event variants keep the layout's color.
            setTextColor(ColorCompat.getColor(this, ColorRes.destructive))
            setOnClickListenerWith {
                with(findNavController()) {
                    // Every variant uses this same key literal, and the screen reading the result
                    // depends on it, so a rename has to touch all of them.
                    setSavedStateValue("confirmationDialogActionType", type)
                    popIfOnDestination(ViewIds.appointment_confirmation_dialog)
                }
            }
        }
    }

    private fun showCancelAllConfirmation() {
        setFieldsTexts(
            headerText = getString(StringResources.cancel_event),
            contentText = getString(StringResources.cancel_all_events_message),
            positiveText = getString(StringResources.cancel_event),
            negativeText = getString(StringResources.confirmation_negative),
        )
        binding.fourthTextView.apply {
            setTextColor(ColorCompat.getColor(this, ColorRes.destructive))
            setOnClickListenerWith {
                with(findNavController()) {
                    setSavedStateValue("confirmationDialogActionType", ConfirmationDialogActionType.CANCEL_ALL)
                    popIfOnDestination(ViewIds.appointment_confirmation_dialog)
                }
            }
        }
    }

    private fun showCancelSingleConfirmation() {
        // This variant has no header: the header view is hidden and gets an empty text.
        binding.secondTextView.setGone()
        setFieldsTexts(
            headerText = "",
            contentText = getString(StringResources.cancel_single_event_message),
            positiveText = getString(StringResources.cancel_event),
            negativeText = getString(StringResources.confirmation_negative),
        )
        binding.fourthTextView.apply {
            setTextColor(ColorCompat.getColor(this, ColorRes.destructive))
            setOnClickListenerWith {
                with(findNavController()) {
                    setSavedStateValue("confirmationDialogActionType", ConfirmationDialogActionType.CANCEL_SINGLE)
                    popIfOnDestination(ViewIds.appointment_confirmation_dialog)
                }
            }
        }
    }

    private fun showDiscardChangesConfirmation() {
        setFieldsTexts(
            headerText = getString(StringResources.discard_changes_title),
            contentText = "",
            positiveText = getString(StringResources.discard_changes_positive),
            negativeText = getString(StringResources.discard_changes_negative)
        )
        binding.fourthTextView.apply {
            setOnClickListenerWith {
                with(findNavController()) {
                    setSavedStateValue("confirmationDialogActionType", ConfirmationDialogActionType.EXIT_CONFIRMATION)
                    popIfOnDestination(ViewIds.appointment_confirmation_dialog)
                }
            }
        }
    }

    private fun showPastEventConfirmation() {
        setFieldsTexts(
            headerText = getString(StringResources.past_event_title),
            contentText = getString(StringResources.past_event_message),
            positiveText = getString(StringResources.past_event_positive),
            negativeText = getString(StringResources.confirmation_negative),
        )
        binding.fourthTextView.apply {
            setOnClickListenerWith {
                with(findNavController()) {
                    setSavedStateValue("confirmationDialogActionType", ConfirmationDialogActionType.PAST_EVENT_SEND)
                    popIfOnDestination(ViewIds.appointment_confirmation_dialog)
                }
            }
        }
    }

    private fun showRecurAppointmentChooser() {
        // Only this variant calls setVisible on group; every other variant leaves it as the layout
        // defines it.
        binding.group.setVisible()
        setFieldsTexts(
            headerText = getString(StringResources.delete_appointment_message),
            contentText = "",
            positiveText = getString(StringResources.delete),
            negativeText = getString(StringResources.delete_negative)
        )
        // The second button stands for the single occurrence and the first for the whole series,
        // the reverse of their names' order.
        binding.secondRadioButton.text = getString(StringResources.recur_option_single)
        binding.firstRadioButton.text = getString(StringResources.recur_option_all)

        binding.fourthTextView.apply {
            setTextColor(ColorCompat.getColor(this, ColorRes.destructive))
            // Each listener clears the other button, so at most one option stays checked.
            binding.secondRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
                onRecurSingleChecked(binding, compoundButton, isChecked)
            }
            binding.firstRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
                onRecurAllChecked(binding, compoundButton, isChecked)
            }
            // With neither option checked, a tap returns without storing a value or closing, so
            // the dialog stays open until a choice is made.
            setOnClickListenerWith {
                when {
                    binding.secondRadioButton.isChecked -> {
                        with(findNavController()) {
                            setSavedStateValue(
                                "confirmationDialogActionType",
                                ConfirmationDialogActionType.DELETE_APPOINTMENT_CONFIRMATION_SINGLE
                            )
                            popIfOnDestination(ViewIds.appointment_confirmation_dialog)
                        }
                    }
                    binding.firstRadioButton.isChecked -> {
                        with(findNavController()) {
                            setSavedStateValue(
                                "confirmationDialogActionType",
                                ConfirmationDialogActionType.DELETE_APPOINTMENT_CONFIRMATION_RECUR
                            )
                            popIfOnDestination(ViewIds.appointment_confirmation_dialog)
                        }
                    }
                    else -> return@setOnClickListenerWith
                }
            }
        }
    }

    // Unchecks the other option so that only one radio button stays selected
    private fun onRecurSingleChecked(
        binding: FragmentComposeAppointmentConfirmationDialogBinding,
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        binding.firstRadioButton.isChecked = false
        // Re-applying the state is needed because of a cascade: when the user checks second while
        // first is checked, clearing first fires its listener, which clears second as well; this
        // line then sets second back to true.
        compoundButton.isChecked = isChecked
    }

    private fun onRecurAllChecked(
        binding: FragmentComposeAppointmentConfirmationDialogBinding,
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        binding.secondRadioButton.isChecked = false
        compoundButton.isChecked = isChecked
    }

    /**
     * Views map as first to content, second to header, third to the negative action and fourth to
     * the positive one. The negative view is wired here for every variant that calls this, and it
     * only closes the dialog.
     */
    private fun setFieldsTexts(headerText: String, contentText: String, positiveText: String, negativeText: String) {
        binding.firstTextView.text = contentText
        binding.secondTextView.text = headerText
        binding.thirdTextView.text = negativeText
        binding.fourthTextView.text = positiveText

        binding.thirdTextView.setOnClickListenerWith {
            findNavController().popIfOnDestination(ViewIds.appointment_confirmation_dialog)
        }

        // An empty content text leaves firstTextView at its layout visibility, because nothing
        // here hides it.
        if (contentText.isNotEmpty()) {
            binding.firstTextView.setVisible()
        }
    }

    /**
     * The dialog's window takes its style and animation from this theme.
     */
    override fun getTheme() = StyleIds.PopupDialogAnimationStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragment_compose_appointment_confirmation_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view type not handled below gets no texts and no click handlers at all.
        when (navArgs.viewType) {
            ConfirmationDialogViewType.EXIT_CONFIRMATION -> {
                showDiscardChangesConfirmation()
            }
            ConfirmationDialogViewType.DELETE_APPOINTMENT_CONFIRMATION_SINGLE -> {
                showDeleteConfirmation(
                    getString(StringResources.delete_appointment_message),
                    ConfirmationDialogActionType.DELETE_APPOINTMENT_SINGLE
                )
            }
            ConfirmationDialogViewType.DELETE_APPOINTMENT_CONFIRMATION_RECUR -> {
                showDeleteConfirmation(
                    getString(StringResources.delete_recurring_appointment_message),
                    ConfirmationDialogActionType.DELETE_APPOINTMENT_RECUR_ALL
                )
            }
            ConfirmationDialogViewType.DELETE_APPOINTMENT_RECUR_CHOSE -> {
                showRecurAppointmentChooser()
            }
            ConfirmationDialogViewType.PAST_EVENT_CONFIRMATION -> {
                showPastEventConfirmation()
            }
            ConfirmationDialogViewType.CANCEL_EVENT_CONFIRMATION_ALL -> {
                showCancelAllConfirmation()
            }
            ConfirmationDialogViewType.CANCEL_EVENT_CONFIRMATION_SINGLE -> {
                showCancelSingleConfirmation()
            }
            else -> {
                //do nothing
            }
        }
    }

    companion object
}
