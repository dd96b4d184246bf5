/*
 * Shows one contact's details. bindViews gets a ContactDetailsContract from Koin, built with the
 * view, the contact from the navigation arguments and this fragment as its action handler.
 * setViewModelObservers then feeds the view model's LiveData into it. The adapter calls back into
 * onEmailSelected, onPhoneSelected and onDismiss, which open the composer, open the dialer or
 * navigate up. The adapter is tied to the view, so it is dropped in onDestroyView.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import contactdetails.ContactDetailsLayouts
import logging.AppLogger
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ContactDetailsFragment :
    BaseBindingFragment(ContactDetailsLayouts.contactDetails),
    ContactDetailsContract.ContactDetailsActions {

    private val viewModel: ContactDetailsViewModel by viewModel()
    private val navArgs: ContactDetailsFragmentArgs by navArgs()
    private var adapter: ContactDetailsContract? = null
    /**
     * requireNotNull throws if it is read before bindViews or after onDestroyView.
     */
    private val requiredAdapter: ContactDetailsContract
        get() = requireNotNull(adapter)

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        adapter = get<ContactDetailsContract> {
            parametersOf(view, navArgs.contact, this)
        }
    }

    override fun setViewModelObservers() {
        (viewModel.getContactDetails(
            navArgs.contact.id,
            navArgs.contact.isGlobal,
            navArgs.contact.isOtherFirm
        ).observe(viewLifecycleOwner, this::updateAdapter))
    }

    private fun updateAdapter(contactDetails: Contact?) {
        contactDetails?.also { contact ->
            AppLogger.logger.info("Update contact details adapter with contactId ${contact.id}")
            requiredAdapter.showContact(contact)
        } ?: run {
            AppLogger.logger.error("Contact details is null: contactId = ${navArgs.contact.id}, isGlobal = ${navArgs.contact.isGlobal}, isOtherFirm = ${navArgs.contact.isOtherFirm}")
        }
    }

    override fun onEmailSelected(email: String) {
        // Passes the address as a one-element array under EXTRA_EMAIL to the app's own composer
        // with ACTION_SENDTO.
        val intent = Intent(context, EmailComposerActivity::class.java)
            .setAction(Intent.ACTION_SENDTO)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        startActivity(intent)
    }

    override fun onPhoneSelected(phone: String) {
        // ACTION_DIAL only fills in the number in the dialer and does not place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
        startActivity(intent)
    }

    override fun onDismiss() {
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the adapter, which holds the old view, from outliving it.
        adapter = null
    }

    companion object
}
