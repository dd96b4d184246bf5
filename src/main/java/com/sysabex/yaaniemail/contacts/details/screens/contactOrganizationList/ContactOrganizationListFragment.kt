/*
 * Lists the organizations linked to a contact: it reads the contact from navigation arguments,
 * watches it through ContactDetailsViewModel, and passes each loaded Contact to a
 * ContactOrganizationListPresenter. The presenter is created in onViewCreated before observation
 * and released in onDestroyView. The presenter calls back through the View interface to go back or
 * to open one organization's details. The toolbar shows a fixed title plus the contact's name, or
 * hides the name when it is empty.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactOrganizationList

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactOrganizationListBinding
import com.sysabex.yaaniemail.contacts.details.screens.contactDetails.ContactDetailsViewModel
import com.sysabex.yaaniemail.extensions.safeNavigate
import com.sysabex.yaaniemail.extensions.safeNavigateWithArgs
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.ContactIdChecker
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import contactdetails.DetailsLayouts
import logging.AppLogger
import navigation.NavigationIds
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import organizations.ContactOrganizationArgs
import resources.StringRes

class ContactOrganizationListFragment : BaseFragment(DetailsLayouts.fragment_contact_organization_list),
    ContactOrganizationListPresenter.View {

    private val binding: FragmentContactOrganizationListBinding by viewBinding(CreateMethod.BIND)

    /**
     * Set only while the view exists; requirePresenter throws IllegalArgumentException if it is
     * used before initPresenter or after onDestroyView.
     */
    private var presenter: ContactOrganizationListPresenter? = null
    private val requirePresenter get() = requireNotNull(presenter)

    private val detailsViewModel: ContactDetailsViewModel by viewModel()
    private val navArgs: ContactOrganizationArgs by navArgs()

    override fun initPresenter(view: View, savedInstanceState: Bundle?) {
        // The presenter receives the root view and this fragment, which it uses as its
        // ContactOrganizationListPresenter.View.
        presenter = get<ContactOrganizationListPresenter> {
            parametersOf(view, this)
        }
    }

    override fun observeContactDetails() {
        val contactId = navArgs.contact.id
        val isGlobal = navArgs.contact.isGlobal
        // Tied to viewLifecycleOwner so that emissions stop with the view and never reach the
        // presenter after it is nulled.
        detailsViewModel.observeContact(contactId, isGlobal, null, true)
            .observe(viewLifecycleOwner) { contact ->
                onContactLoaded(contactId, isGlobal, contact)
            }
    }

    override fun onBackRequested() {
        this.findNavController().popBackStack()
    }

    override fun openOrganizationList(contactId: String) {
        // The flag comes from the id passed in by the presenter, so each organization opens with
        // its own global flag rather than the listed contact's.
        val isGlobal = ContactIdChecker.isGlobalContact(contactId)
        this.findNavController().safeNavigateWithArgs(
            NavigationIds.action_contactOrganizationList_to_contactOrganizationDetails,
            ContactOrganizationDetailsArgs.createArguments(contactId, isGlobal, true)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No base class calls the presenter callbacks, so the screen starts them itself.
        initPresenter(view, savedInstanceState)
        observeContactDetails()
        with(binding.toolbar.commonToolbar) {
            title.text = getString(StringRes.organization_list_title)
            // The toolbar back icon jumps to the contact list, while onBackRequested only pops
            // this screen.
            backIcon.setOnClickListener {
                findNavController().safeNavigate(NavigationIds.action_to_contactList)
            }
        }
        // Unlike the memberships screen, the name is shown without a count.
        if (navArgs.contact.fullName.isNotEmpty()) {
            binding.toolbar.tvToolbarContactName.text = navArgs.contact.fullName
        } else {
            binding.toolbar.tvToolbarContactName.setVisible(false)
        }
    }

    private fun logMissingContact(contactId: String, isGlobal: Boolean) {
        AppLogger.e(
            ErrorLogException(
                "Contact details is null: contactId = ${LogFormatter.obfuscate(contactId)}, isGlobal = $isGlobal"
            )
        )
    }

    private fun onContactLoaded(contactId: String, isGlobal: Boolean, contact: Contact?) {
        contact?.let {
            AppLogger.i("Update contact details adapter with contactId ${LogFormatter.obfuscate(contact.id)}")
            // Email sending is disabled here when permission is missing; the flag is fixed at
            // false for this screen.
            requirePresenter.updateContact(
                contact = contact,
                allowToSendEmailIfNoPermission = false
            )
        } ?: logMissingContact(contactId, isGlobal)
    }
}
