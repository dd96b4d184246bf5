/*
 * Shows a contact's members (or an organization's members) by reading the contact from navigation
 * arguments, watching it through ContactDetailsViewModel, and handing each loaded Contact to a
 * ContactMembershipsPresenter that drives the view. The presenter is built in onViewCreated before
 * observation starts and cleared in onDestroyView, so it exists only while the view does. The
 * presenter calls back through the View interface to go back or to open one member's details. The
 * toolbar header and title come from the navigation arguments alone, not from the loaded contact.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactMemberships

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactMembershipsListBinding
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
import memberships.ContactMembershipsArgs
import navigation.NavigationIds
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.StringRes
import java.util.Locale

class ContactMembershipsListFragment : BaseFragment(DetailsLayouts.fragment_contact_memberships_list),
    ContactMembershipsPresenter.View {

    private val binding: FragmentContactMembershipsListBinding by viewBinding(CreateMethod.BIND)

    /**
     * Nullable because it lives only between onViewCreated and onDestroyView; requirePresenter
     * throws IllegalArgumentException when it is read outside that span.
     */
    private var presenter: ContactMembershipsPresenter? = null
    private val requirePresenter get() = requireNotNull(presenter)

    private val detailsViewModel: ContactDetailsViewModel by viewModel()
    private val navArgs: ContactMembershipsArgs by navArgs()

    override fun initPresenter(view: View, savedInstanceState: Bundle?) {
        // Koin resolves the presenter with the root view and this fragment as parameters, so the
        // presenter can render into the view and call back through
        // ContactMembershipsPresenter.View.
        presenter = get<ContactMembershipsPresenter> {
            parametersOf(view, this)
        }
    }

    override fun observeContactDetails() {
        val contactId = navArgs.contact.id
        val isGlobal = navArgs.contact.isGlobal
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // onContactLoaded does not run after onDestroyView has cleared the presenter.
        detailsViewModel.observeContact(contactId, isGlobal, null, true)
            .observe(viewLifecycleOwner) { contact ->
                onContactLoaded(contactId, isGlobal, contact)
            }
    }

    /**
     * Pops one back-stack entry, unlike the toolbar back icon, which navigates to the contact
     * list.
     */
    override fun onBackRequested() {
        this.findNavController().popBackStack()
    }

    override fun openContactMembership(contactId: String) {
        // The global flag is derived from the member's own id, not taken from navArgs, because the
        // opened member can differ from the contact shown here.
        val isGlobal = ContactIdChecker.isGlobalContact(contactId)
        this.findNavController().safeNavigateWithArgs(
            NavigationIds.action_contactMembershipsList_to_contactMembershipsDetails,
            ContactMembershipsDetailsFragmentArgs.createArguments(contactId, isGlobal, true)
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
        updateHeaderText()
        updateToolbarTitle()
        binding.toolbar.commonToolbar.backIcon.setOnClickListener {
            findNavController().safeNavigate(NavigationIds.action_to_contactList)
        }
    }

    private fun logMissingContact(contactId: String, isGlobal: Boolean) {
        AppLogger.e(
            ErrorLogException(
                "Contact details is null: contactId = ${LogFormatter.obfuscate(contactId)}, isGlobal = $isGlobal"
            )
        )
    }

    private fun updateToolbarTitle() {
        with(navArgs) {
            if (contact.fullName.isNotEmpty()) {
                val membersText = getString(StringRes.members)
                // With fullName "Ana", membersCount 5 and a members string "members", this gives
                // "Ana - 5 members"; the digits in %1s, %2d and %3s are minimum widths, so a
                // one-digit count is padded to two characters.
                val title = String.format(
                    Locale.getDefault(),
                    "%1s - %2d %3s",
                    contact.fullName,
                    membersCount,
                    membersText
                )
                binding.toolbar.tvToolbarContactName.text = title
            } else {
                // With an empty name, the name view is hidden instead of showing a title that
                // starts with " - ".
                binding.toolbar.tvToolbarContactName.setVisible(false)
            }
        }
    }

    /**
     * The same isOrganization flag also goes to the presenter in onContactLoaded, so the header
     * text and the list stay consistent.
     */
    private fun updateHeaderText() {
        binding.toolbar.commonToolbar.title.text =
            if (navArgs.isOrganization) getString(StringRes.organization_members)
            else getString(StringRes.members)
    }

    private fun onContactLoaded(contactId: String, isGlobal: Boolean, contact: Contact?) {
        // A null contact is only logged; the list keeps whatever the presenter last showed.
        contact?.let {
            AppLogger.i("Update contact details adapter with contactId ${LogFormatter.obfuscate(contact.id)}")
            requirePresenter.updateContact(
                contact = contact,
                isOrganization = navArgs.isOrganization
            )
        } ?: logMissingContact(contactId, isGlobal)
    }
}
