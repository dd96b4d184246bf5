/*
 * Shows the attendees of one appointment, taken from the navigation arguments, in a vertical list.
 * bindViews sets the toolbar title, fills the list and makes the toolbar icon pop the back stack.
 * Tapping a guest shows that contact's email in a long toast.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.databinding.FragmentAppointmentGuestsBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.adapters.GuestsListAdapter
import imageloading.GlideRequestBuilder
import org.koin.android.ext.android.inject

class AppointmentGuestsFragment : BaseBindingFragment(LayoutIds.fragment_appointment_guests) {

    /**
     * Resolved from the fragment's view, so it is only usable while the view exists, as it is in
     * bindViews.
     */
    private val binding by viewBinding<FragmentAppointmentGuestsBinding>()

    /**
     * Read lazily; the appointment detail is taken from it on the first access in bindViews.
     */
    private val navArgs: GuestsFragmentArgs by navArgs()

    /**
     * Injected through Koin and only passed on to the adapter, which gets it for loading guest
     * images.
     */
    private val glideRequestBuilder: GlideRequestBuilder by inject()

    private fun navigateBack() {
        // Returns to whatever destination opened this screen; this screen keeps no state that
        // needs saving.
        findNavController().popBackStack()
    }

    private fun setAppointmentAttendees(appointmentDetail: AppointmentDetail) {

        // The lambda is the adapter's per-guest click callback.
        val guestAdapter = GuestsListAdapter({ contact ->
            showLongToast(contact.email)
        }, glideRequestBuilder)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guestAdapter
        }

        // The adapter is attached before the list is handed over, so the rows appear in the list
        // built above.
        guestAdapter.submitList(appointmentDetail.attendees)
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // Sets the shared toolbar layout's title to this screen's string.
        binding.toolbarBinding.title.setText(getString(StringResources.appointment_detail_guest_screen))
        setAppointmentAttendees(navArgs.appointmentDetail)
        binding.toolbarBinding.icon.setOnClickListenerWith {
            navigateBack()
        }
    }
}
