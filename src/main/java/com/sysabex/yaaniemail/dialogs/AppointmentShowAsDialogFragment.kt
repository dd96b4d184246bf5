/*
 * Shows every AppointmentShowAsType in a vertical list, with the current choice from the
 * navigation arguments, and returns the tapped type. setRecyclerView builds a ShowAsAdapter from
 * AppointmentShowAsType.values() and selectedShowAs, with onShowAsSelected as its callback. That
 * callback stores the type under "appointmentShowAsType" with setArgument, then calls navigateBack
 * with showAsDialogDestination. The adapter is kept in a field so onDestroyView can drop it.
 */
package com.sysabex.yaaniemail.dialogs

import adapters.ShowAsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.calendar.databinding.FragmentAppointmentShowAsDialogBinding
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.extensions.navigateBack
import com.sysabex.yaaniemail.extensions.setArgument
import res.CalendarLayouts
import logging.AppLogger
import navigation.NavigationDestinations
import theme.ThemeResources

class AppointmentShowAsDialogFragment : DialogFragment() {
    private val binding by viewBinding<FragmentAppointmentShowAsDialogBinding>(
        CreateMethod.BIND
    )

    private val viewModel: ShowAsViewModel by navArgs()
    /**
     * Set in setRecyclerView and cleared in onDestroyView.
     */
    private var adapter: ShowAsAdapter? = null

    override fun getTheme(): Int {
        return ThemeResources.ThemeDialogSuccessFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(CalendarLayouts.fragment_appointment_show_as_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
    }

    /**
     * Clears both the field and the RecyclerView's adapter, so neither keeps the adapter and its
     * callback, which refers back to this fragment, once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.log("dialog destroyed")
        adapter = null
        binding.recyclerView.adapter = null
    }

    private fun setRecyclerView() {
        adapter = ShowAsAdapter(
            AppointmentShowAsType.values(),
            viewModel.selectedShowAs
        ) { onShowAsSelected(it) }

        binding.recyclerView.apply {
            // A LinearLayoutManager built with only a context lays the options out vertically.
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because, inside apply, a bare adapter resolves to the
            // RecyclerView's own property.
            adapter = this@AppointmentShowAsDialogFragment.adapter
        }
    }

    /**
     * The chosen type is stored before navigateBack, so it is already set when navigation leaves
     * this dialog.
     */
    private fun onShowAsSelected(appointmentShowAsType: AppointmentShowAsType) {
        val navController = findNavController()
        navController.setArgument("appointmentShowAsType", appointmentShowAsType)
        navController.navigateBack(NavigationDestinations.showAsDialogDestination)
    }

    companion object
}
