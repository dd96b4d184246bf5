/*
 * Shows one confirmation dialog whose texts, visible views and positive-button result are all
 * chosen by the view type read from the navigation arguments. onViewCreated dispatches on that
 * type to one show method. Each show method fills the texts through bindDialogTexts and, where it
 * has one, attaches a positive click handler. A positive handler stores a
 * ConfirmationDialogActionType under the key "confirmationDialogActionType" with setArgument and
 * then calls navigateBack with confirmationDialogDestination. The negative button, wired in
 * bindDialogTexts, calls navigateBack without storing anything.
 */
package com.sysabex.yaaniemail.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import colors.ThemeColors
import com.sysabex.yaaniemail.calendar.databinding.FragmentComposeAppointmentConfirmationDialogBinding
import com.sysabex.yaaniemail.data.enums.ConfirmationDialogViewType
import com.sysabex.yaaniemail.enums.ConfirmationDialogActionType
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.navigateBack
import com.sysabex.yaaniemail.extensions.setArgument
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.extensions.show
import res.CalendarLayouts
import navigation.NavigationDestinations
import com.sysabex.yaaniemail.ColorRes
import resources.StringRes
import theme.ThemeResources

class AppointmentConfirmationDialogFragment : DialogFragment() {
    /**
     * CreateMethod.BIND binds to the view that onCreateView returns instead of inflating one, so
     * onCreateView must keep inflating the matching layout.
     */
    private val binding by viewBinding<FragmentComposeAppointmentConfirmationDialogBinding>(
        CreateMethod.BIND
    )

    /**
     * Arguments passed to this destination; only viewType is read here, and it selects the whole
     * dialog variant.
     */
    private val viewModel: ConfirmationViewModel by navArgs()

    companion object

    override fun getTheme(): Int {
        return ThemeResources.ThemeDialogFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
            CalendarLayouts.fragment_compose_appointment_confirmation_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every branch touches binding, so this dispatch must stay after the view exists. The two
        // delete branches share showDeleteConfirmation and differ only in message and action; for
        // example, DELETE_APPOINTMENT_CONFIRMATION_RECUR shows
        // delete_confirmation_message_recur_all and returns DELETE_APPOINTMENT_RECUR_ALL on
        // confirm.
        when (viewModel.viewType) {
            ConfirmationDialogViewType.EXIT_CONFIRMATION -> showExitConfirmation()
            ConfirmationDialogViewType.DATE_AND_RECUR_DOES_NOT_MATCH -> showDateMismatchDialog()
            ConfirmationDialogViewType.CANCEL_EVENT_CONFIRMATION_SINGLE -> showCancelSingleConfirmation()
            ConfirmationDialogViewType.CANCEL_EVENT_CONFIRMATION_ALL -> showCancelAllConfirmation()
            ConfirmationDialogViewType.DELETE_APPOINTMENT_CONFIRMATION_SINGLE ->
                showDeleteConfirmation(
                    getString(StringRes.delete_confirmation_message_single),
                    ConfirmationDialogActionType.DELETE_APPOINTMENT_SINGLE
                )

            ConfirmationDialogViewType.DELETE_APPOINTMENT_CONFIRMATION_RECUR ->
                showDeleteConfirmation(
                    getString(StringRes.delete_confirmation_message_recur_all),
                    ConfirmationDialogActionType.DELETE_APPOINTMENT_RECUR_ALL
                )

            ConfirmationDialogViewType.DELETE_APPOINTMENT_RECUR_CHOSE -> showRecurChoiceConfirmation()
            ConfirmationDialogViewType.PAST_EVENT_CONFIRMATION -> showPastEventConfirmation()
        }
    }

    /**
     * This variant has only a header and two buttons. The empty content text leaves the content
     * view as the layout set it, and the negative button closes the dialog with no result.
     */
    private fun showExitConfirmation() {
        with(binding) {
            bindDialogTexts(
                headerText = getString(StringRes.exit_confirmation_title),
                contentText = "",
                positiveText = getString(StringRes.exit_confirmation_continue),
                negativeText = getString(StringRes.keep_editing)
            )

            positive.setOnClick {
                val navController = findNavController()
                navController.setArgument(
                    "confirmationDialogActionType",
                    ConfirmationDialogActionType.EXIT_CONFIRMATION
                )
                navController.navigateBack(NavigationDestinations.confirmationDialogDestination)
            }
        }
    }

    private fun showCancelSingleConfirmation() {
        with(binding) {
            // The header is hidden because this variant passes an empty header and puts its
            // message in the content view instead.
            headerField.hide()

            bindDialogTexts(
                headerText = "",
                contentText = getString(StringRes.cancel_confirmation_message_single),
                positiveText = getString(StringRes.cancel_event),
                negativeText = getString(StringRes.dismiss),
            )
            // The confirming button is tinted with colorPrimary, looked up through ThemeColors for
            // the button; the other cancel and delete variants repeat this step.
            positive.setTextColor(
                ThemeColors.getColor(positive, ColorRes.colorPrimary)
            )

            positive.setOnClick {
                val navController = findNavController()
                navController.setArgument(
                    "confirmationDialogActionType",
                    ConfirmationDialogActionType.CANCEL_SINGLE
                )
                navController.navigateBack(NavigationDestinations.confirmationDialogDestination)
            }
        }

    }

    private fun showCancelAllConfirmation() {
        with(binding) {
            bindDialogTexts(
                headerText = getString(StringRes.cancel_event),
                contentText = getString(StringRes.cancel_confirmation_message_all),
                positiveText = getString(StringRes.cancel_event),
                negativeText = getString(StringRes.dismiss),
            )
            positive.setTextColor(
                ThemeColors.getColor(positive, ColorRes.colorPrimary)
            )

            positive.setOnClick {
                val navController = findNavController()
                navController.setArgument(
                    "confirmationDialogActionType",
                    ConfirmationDialogActionType.CANCEL_ALL
                )
                navController.navigateBack(NavigationDestinations.confirmationDialogDestination)
            }
        }
    }

    /**
     * Lets the user pick between deleting one occurrence or the whole series before confirming.
     * The radio group is shown here, and no other variant calls show on it.
     */
    private fun showRecurChoiceConfirmation() {
        with(binding) {
            radioGroup.show()

            bindDialogTexts(
                headerText = getString(StringRes.delete_confirmation_message_single),
                contentText = "",
                positiveText = getString(StringRes.delete),
                negativeText = getString(StringRes.cancel)
            )

            singleEventButton.text = getString(StringRes.recur_choice_single)
            allEventsButton.text = getString(StringRes.recur_choice_all)

            positive.setTextColor(
                ThemeColors.getColor(positive, ColorRes.colorPrimary)
            )

            // Only one of the two options can stay checked.
            singleEventButton.setOnCheckedChangeListener { button, isChecked ->
                allEventsButton.isChecked = false
                // Setting the partner to false fires the partner's listener, which also unchecks
                // this button, so this line puts the new state back. For example, checking single
                // while all is checked ends with single true and all false.
                button.isChecked = isChecked
            }

            allEventsButton.setOnCheckedChangeListener { button, isChecked ->
                singleEventButton.isChecked = false
                button.isChecked = isChecked
            }

            // With neither option checked the click does nothing and the dialog stays open. The
            // single choice returns DELETE_APPOINTMENT_CONFIRMATION_SINGLE and the series choice
            // returns DELETE_APPOINTMENT_CONFIRMATION_RECUR.
            positive.setOnClick {
                if (singleEventButton.isChecked) {
                    val navController = findNavController()
                    navController.setArgument(
                        "confirmationDialogActionType",
                        ConfirmationDialogActionType.DELETE_APPOINTMENT_CONFIRMATION_SINGLE
                    )
                    navController.navigateBack(NavigationDestinations.confirmationDialogDestination)
                } else if (allEventsButton.isChecked) {
                    val navController = findNavController()
                    navController.setArgument(
                        "confirmationDialogActionType",
                        ConfirmationDialogActionType.DELETE_APPOINTMENT_CONFIRMATION_RECUR
                    )
                    navController.navigateBack(NavigationDestinations.confirmationDialogDestination)
                }
            }
        }
    }

    /**
     * This variant only informs: no positive click handler is attached, so the only exit wired
     * here is the negative button, which closes without a result.
     */
    private fun showDateMismatchDialog() {
        with(binding) {
            bindDialogTexts(
                headerText = getString(StringRes.date_mismatch_title),
                contentText = getString(StringRes.date_mismatch_content),
                positiveText = "",
                negativeText = getString(StringRes.ok)
            )
        }
    }

    /**
     * Both delete variants use this method. The header and positive button both read delete, while
     * the caller supplies the message and the action type returned on confirm.
     */
    private fun showDeleteConfirmation(
        contentText: String,
        actionType: ConfirmationDialogActionType
    ) {
        with(binding) {
            val confirmationText = getString(StringRes.delete)
            val positiveText = getString(StringRes.delete)
            val negativeText = getString(StringRes.cancel)

            bindDialogTexts(confirmationText, contentText, positiveText, negativeText)
            positive.setTextColor(
                ThemeColors.getColor(positive, ColorRes.colorPrimary)
            )

            positive.setOnClick {
                val navController = findNavController()
                // actionType is captured from the parameter, so the stored result depends on which
                // view type led here.
                navController.setArgument("confirmationDialogActionType", actionType)
                navController.navigateBack(NavigationDestinations.confirmationDialogDestination)
            }
        }
    }

    /**
     * Reuses the date-mismatch title as its header; confirming returns PAST_EVENT_SEND.
     */
    private fun showPastEventConfirmation() {
        with(binding) {
            bindDialogTexts(
                headerText = getString(StringRes.date_mismatch_title),
                contentText = getString(StringRes.past_event_content),
                positiveText = getString(StringRes.past_event_continue),
                negativeText = getString(StringRes.dismiss)
            )

            positive.setOnClick {
                val navController = findNavController()
                navController.setArgument(
                    "confirmationDialogActionType",
                    ConfirmationDialogActionType.PAST_EVENT_SEND
                )
                navController.navigateBack(NavigationDestinations.confirmationDialogDestination)
            }
        }
    }

    /**
     * Every variant runs this setup. It sets all four texts and makes the negative button call
     * navigateBack without storing a ConfirmationDialogActionType.
     */
    private fun bindDialogTexts(
        headerText: String, contentText: String,
        positiveText: String, negativeText: String
    ) {
        binding.apply {
            content.text = contentText
            headerField.text = headerText
            negative.text = negativeText
            positive.text = positiveText

            negative.setOnClick {
                findNavController().navigateBack(NavigationDestinations.confirmationDialogDestination)
            }

            // The content view is only made visible here, so a variant passing an empty content
            // text keeps the layout's own visibility for it.
            if (contentText.isNotEmpty()) content.show()
        }
    }
}
