package com.sysabex.yaaniemail.ui.calendar.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.databinding.FragmentAppointmentReminderDialogBinding
import com.sysabex.yaaniemail.extensions.popBackStackTo
import com.sysabex.yaaniemail.extensions.setNavigationResult
import com.sysabex.yaaniemail.ui.calendar.adapters.ReminderDialogAdapter

/**
 * A dialog fragment that allows the user to set an appointment's reminder setting.
 * The selected setting is returned under the "appointmentReminder" key
 * when the user selects a reminder setting.
 */

class AppointmentReminderDialogFragment : DialogFragment() {

    /**
     * CreateMethod.BIND binds to the view returned by onCreateView rather than inflating a new
     * one, so the binding is only usable from onViewCreated onward.
     */
    private val binding: FragmentAppointmentReminderDialogBinding by viewBinding(CreateMethod.BIND)
    /**
     * Parsed from the fragment arguments on first access; throws if selectedReminderSetting is
     * absent or null.
     */
    private val navArgs: AppointmentReminderDialogFragmentArgs by navArgs()

    override fun getTheme(): Int = R.style.AppointmentReminderDialogTheme

    /**
     * The layout must match FragmentAppointmentReminderDialogBinding, since the binding delegate
     * binds to this inflated root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_appointment_reminder_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
    }


    /**
     * No layout manager is set here, so the recycler view relies on one declared in the layout.
     */
    private fun setRecyclerView(){
        val reminderSettings = ReminderSetting.defaultList
        val selectedItem = navArgs.selectedReminderSetting
        // The current setting is passed so the adapter can mark it as selected; clicking any item,
        // including the current one, returns it.
        binding.recyclerView.adapter = ReminderDialogAdapter(reminderSettings, selectedItem) {
            onItemClick(it)
        }
    }

    /**
     * Called when an item in the recyclerview is clicked.
     * It returns the selected item.
     *
     * @param item - The clicked [ReminderSetting].
     */
    private fun onItemClick(item: ReminderSetting) {
        returnSelection(item)
    }

    /**
     * Stores the selected reminder setting under "appointmentReminder" and navigates back.
     */
    private fun returnSelection(selectedReminderSetting: ReminderSetting) {
        val navController = findNavController()
        // The result is set before popping so it is already stored for the destination that
        // receives it.
        navController.setNavigationResult(
            "appointmentReminder",
            selectedReminderSetting
        )
        // Popping must come after setNavigationResult, otherwise the result would be written after
        // leaving.
        navController.popBackStackTo(R.id.appointmentReminderDialogFragment)
    }

    companion object

}
