/*
 * Shows the extended details of the contact named in the navigation arguments and lets the user
 * close the screen, dial a number or compose an email. When the view is created it gets a
 * presenter from Koin, passing the root view and this fragment as its View, and then observes the
 * contact through the view model. Each non-null emission goes to the presenter and sets the
 * toolbar title, while a null one is only reported as an error. The presenter is cleared in
 * onDestroyView, so getPresenter throws before attachPresenter runs or after the view is gone.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactExtendedDetails

import navigator.AppNavigator
import resources.StringRes
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactExtendedDetailsBinding
import com.sysabex.yaaniemail.contacts.details.screens.contactDetails.ContactDetailsViewModel
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import contactsnavigation.ContactNavigationActions
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import contactdetails.DetailsLayouts
import detailsargs.ContactExtendedDetailsFragmentArgs
import logging.AppLogger

class ContactExtendedDetailsFragment : BaseFragment(DetailsLayouts.contactExtendedDetails),
    ContactExtendedDetailsPresenter.View {

    private val binding: FragmentContactExtendedDetailsBinding by viewBinding()
    private val navArgs: ContactExtendedDetailsFragmentArgs by navArgs()

    private val viewModel: ContactDetailsViewModel by viewModel()

    private val emailIntentFactory by inject<AppNavigator>()

    private var presenter: ContactExtendedDetailsPresenter? = null
    private fun getPresenter(): ContactExtendedDetailsPresenter {
        return requireNotNull(presenter)
    }

    override fun attachPresenter(view: View, savedInstanceState: Bundle?) {
        presenter = getKoin().get<ContactExtendedDetailsPresenter> {
            parametersOf(view, this@ContactExtendedDetailsFragment)
        }
    }

    private fun onCloseClicked(view: View?) {
        navigateOnClose()
    }

    private fun logMissingContact(contactId: String, isGlobal: Boolean) {
        val errorMessage =
            "Contact details is null: contactId = ${LogFormatter.format(contactId)}, isGlobal = $isGlobal"
        AppLogger.report(ErrorLogException(errorMessage))
    }

    private fun navigateOnClose() {
        findNavController().navigateSafely(ContactNavigationActions.closeAction)
    }

    private fun setToolbarTitle(fullName: String) {
        // An empty name hides the title view; a non-empty name sets the text without changing the
        // view's visibility.
        if (fullName.isEmpty()) binding.toolbar.tvToolbarContactName.setVisible(false)
        else {
            binding.toolbar.tvToolbarContactName.text = fullName
        }
    }

    private fun updateContactDetails(
        contactId: String,
        isGlobal: Boolean,
        contact: Contact?,
    ) {
        // A null emission leaves the toolbar and presenter content as they were and only reports
        // the contact id and global flag.
        if (contact == null) {
            logMissingContact(contactId, isGlobal)
            return
        }
        AppLogger.info("Update contact details adapter with contactId ${LogFormatter.format(contact.id)}")
        getPresenter().showContactDetails(contact, true)
        setToolbarTitle(contact.fullName)
    }

    override fun observeContactDetails() {
        val contactId = navArgs.contact.id
        val isGlobal = navArgs.contact.isGlobal
        // Tied to the view lifecycle, so emissions stop before onDestroyView clears the presenter
        // and cannot reach a null getPresenter from here.
        viewModel.observeContact(contactId, isGlobal, null, true).observe(viewLifecycleOwner) { contact ->
            updateContactDetails(contactId, isGlobal, contact)
        }
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No base class calls the presenter callbacks, so the screen starts them itself.
        attachPresenter(view, savedInstanceState)
        // Comes after attachPresenter because each emission is passed straight to getPresenter.
        observeContactDetails()
        binding.toolbar.toolbarWithClose.apply {
            title.text = getString(StringRes.more_information)
            backIcon.setOnClickListener { onCloseClicked(it) }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter = null
    }

    override fun dialPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
    }

    override fun sendEmail(email: String) {
        // The app navigator supplies the base intent, whose action is then replaced with
        // ACTION_SENDTO, and the address is wrapped in a one-element array because EXTRA_EMAIL
        // expects a String array.
        val intent = emailIntentFactory.createEmailIntent(requireContext()).apply {
            action = Intent.ACTION_SENDTO
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }
        startActivity(intent)
    }

    companion object
}
