/*
 * Lists every ReminderSetting in a RecyclerView and returns the one the user taps. The adapter
 * gets ReminderSetting.all(), the current selection from the navigation arguments and onItemClick
 * as its callback. A tap stores the setting under "appointmentReminder" with setArgument and then
 * calls navigateBack with reminderDialogDestination.
 */
package com.sysabex.yaaniemail.dialogs

import adapters.ReminderAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.calendar.databinding.FragmentAppointmentReminderDialogBinding
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.extensions.navigateBack
import com.sysabex.yaaniemail.extensions.setArgument
import res.CalendarLayouts
import navigation.NavigationDestinations
import theme.ThemeResources

class AppointmentReminderDialogFragment : DialogFragment() {
    private val binding by viewBinding<FragmentAppointmentReminderDialogBinding>(
        CreateMethod.BIND
    )

    /**
     * Navigation arguments; only selectedReminder is read, and it is passed to the adapter as the
     * current choice.
     */
    private val viewModel: ReminderViewModel by navArgs()

    companion object

    override fun getTheme(): Int {
        return ThemeResources.ThemeDialogFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(CalendarLayouts.fragment_appointment_reminder_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
    }

    private fun setRecyclerView() {
        // The fragment keeps no reference to this adapter; only the RecyclerView holds it.
        val reminderAdapter = ReminderAdapter(
            ReminderSetting.all(),
            viewModel.selectedReminder,
            ::onItemClick
        )
        binding.recyclerView.adapter = reminderAdapter
    }

    private fun onItemClick(reminderSetting: ReminderSetting) {
        val navController = findNavController()
        // The key must match what the receiving screen reads. The setting is stored before
        // navigateBack runs.
        navController.setArgument("appointmentReminder", reminderSetting)
        navController.navigateBack(NavigationDestinations.reminderDialogDestination)
    }

}
