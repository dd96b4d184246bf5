/*
 * Shows every AppointmentShowAsType in a list dialog and hands the tapped one back to the previous
 * screen. onViewCreated builds the adapter with the current choice from the navigation arguments.
 * A tap calls returnSelection, which stores the choice as a navigation result and pops the back
 * stack, and onDestroyView releases the adapter.
 */
package com.sysabex.yaaniemail.ui.calendar.dialogs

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
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.databinding.FragmentAppointmentShowAsDialogBinding
import com.sysabex.yaaniemail.extensions.popBackStackTo
import com.sysabex.yaaniemail.extensions.setNavigationResult
import com.sysabex.yaaniemail.ui.calendar.adapters.ShowAsDialogAdapter
import logging.AppLogger

/**
 * A dialog fragment that allows the user to select a [AppointmentShowAsType].
 * The selected type is returned under the "appointmentShowAsType" key
 * when the user selects a type.
 */

class AppointmentShowAsDialogFragment : DialogFragment() {

    private val binding: FragmentAppointmentShowAsDialogBinding by viewBinding(CreateMethod.BIND)
    /**
     * Read lazily through AppointmentShowAsDialogFragmentArgs.fromBundle on first access in
     * setRecyclerView, so a missing or null showAsType throws while the view is being set up.
     */
    private val navArgs: AppointmentShowAsDialogFragmentArgs by navArgs()
    /**
     * Holds a value only between setRecyclerView and onDestroyView, and is null outside that span.
     */
    private var adapter: ShowAsDialogAdapter? = null

    override fun getTheme(): Int = R.style.AppointmentShowAsDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_appointment_show_as_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.info("dialog destroyed")
        // release the adapter and detach it from the recycler view
        adapter = null
        binding.recyclerView.adapter = null
    }

    private fun setRecyclerView(){
        // values() lists every constant in declaration order, and the current showAsType is passed
        // along as the current selection.
        adapter = ShowAsDialogAdapter(
            AppointmentShowAsType.values(),
            navArgs.showAsType
        ) { returnSelection(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }


    companion object

    private fun returnSelection(selectedShowAsType: AppointmentShowAsType) {
        val navController = findNavController()
        // The result is stored before popping, while this dialog's entry is still on the back
        // stack.
        navController.setNavigationResult("appointmentShowAsType", selectedShowAsType)
        navController.popBackStackTo(R.id.appointmentShowAsDialogFragment)
    }
}
