/*
 * Shows the attendees of an appointment received through navigation arguments as a vertical list,
 * and lets the user go back or open a contact screen for a tapped guest. The appointment detail is
 * read from navArgs and passed to bindAttendees, which builds the adapter and submits the attendee
 * list. A tap flows from the adapter through onAttendeeClicked to navigateToContact, which asks
 * the injected AppNavigator for a contact URI and navigates to it.
 */
package com.sysabex.yaaniemail.fragments

import adapters.AttendeeListAdapter
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import calendar.R
import com.sysabex.yaaniemail.calendar.databinding.FragmentAppointmentGuestsBinding
import com.sysabex.yaaniemail.data.models.AppointmentAttendee
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.ui.base.BaseFragment
import common.R as CommonR
import navigation.AppNavigator
import org.koin.android.ext.android.inject
import repository.AppointmentRepository

class AppointmentGuestsFragment : BaseFragment(R.layout.fragment_appointment_guests) {

	private val binding: FragmentAppointmentGuestsBinding by viewBinding(CreateMethod.BIND)

	private val args by navArgs<AppointmentGuestsFragmentArgs>()

	private val repository: AppointmentRepository by inject()

	private val contactUriBuilder: AppNavigator by inject()

	override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
		toolbarBinding.title.text = getString(CommonR.string.guests)
		bindAttendees(args.appointmentDetail)
		toolbarBinding.upButton.onClick {
			navigateBack()
		}
	}

	private fun bindAttendees(appointmentDetail: AppointmentDetail) = with(binding) {
		val adapter = AttendeeListAdapter(
			onAttendeeClick = ::onAttendeeClicked,
			repository = repository
		)
		guestList.layoutManager = LinearLayoutManager(requireContext())
		guestList.adapter = adapter
		// The list is submitted once from the navigation argument and is not observed afterwards,
		// so it shows the attendees as they were when this screen was opened.
		adapter.submitList(appointmentDetail.attendees)
	}

	private fun navigateBack() {
		findNavController().navigateUp()
	}

	private fun onAttendeeClicked(guest: AppointmentAttendee) {
		// A guest without a name falls back to their email, so the contact screen always receives
		// a display name, and the email also serves as the contact id.
		navigateToContact(guest.email, guest.name ?: guest.email)
	}

	private fun navigateToContact(contactId: String, fullName: String) {
		val uri = contactUriBuilder.buildContactUri(
			contactId = contactId,
			fullName = fullName
		)
		findNavController().navigate(uri)
	}
}
