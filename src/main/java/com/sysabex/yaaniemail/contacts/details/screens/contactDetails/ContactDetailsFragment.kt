/*
 * Shows one contact's details screen and keeps it in step with the view model. The navigation
 * arguments feed observeContact. Each non-null contact makes a new adapter through Koin, and the
 * screen binds once the loading flag reads false. Binding fills the toolbar name, then the
 * directory-only organization, membership and member sections, then the block-sender row and the
 * favorite button. A favorite click sets favoriteInProgress and disables the row until
 * favoriteUpdateSucceeded reports back. blockResult shows the outcome of a block request. The
 * adapter lives only between a contact emission and onDestroyView, so getAdapterOrThrow is valid
 * only in that span.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactDetails

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import imageloading.GlideRequestBuilder as AvatarLoader
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.PersonInfo
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactDetailsBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.navigate
import com.sysabex.yaaniemail.extensions.popBackStackTo
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.ContactIdChecker
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import contactresources.DetailsBackgrounds
import contactdetails.DetailsLayouts
import kotlinx.coroutines.launch
import logging.AppLogger
import mailcompose.MailIntentFactory
import navigation.NavDestinations
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import blocking.BlockContactResult as SenderBlockResult
import app.ui.SnackbarEvent
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Acts as the adapter's ContactActionListener, so actions inside the adapter's rows come back here
 * to dial, compose mail, open the editor or go back.
 */
internal class ContactDetailsFragment :
    BaseFragment(DetailsLayouts.fragment_contact_details),
    ContactDetailsAdapter.ContactActionListener {
    private val args: ContactDetailsArgs by navArgs()
    private val binding: FragmentContactDetailsBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: ContactDetailsViewModel by viewModel()
    private val imageLoader: AvatarLoader by inject()
    private val mailIntentFactory: MailIntentFactory by inject()
    /**
     * Nullable because it is built per contact emission and dropped in onDestroyView; the favorite
     * result handler reads it with safe calls for that reason.
     */
    private var adapter: ContactDetailsAdapter? = null
    /**
     * True from a favorite click until a result clears it, so further clicks in that span are
     * ignored.
     */
    private var favoriteInProgress: Boolean = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar name starts hidden; bindToolbarName sets its text and shows it once a contact
        // with a non-empty full name is bound.
        binding.appBar.tvToolbarContactName.hide()

        // The toolbar's back icon pops the stack back to this destination through navigateUp,
        // while the adapter's own back action uses a plain popBackStack.
        binding.appBar.toolbar.icCenterLeft.setOnClickListener {
            navigateUp()
        }
    }

    override fun onFragmentViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        val contactId = args.contactId
        val isGlobal = args.isGlobal
        val isActionFromMailDetail = args.isActionFromMailDetail
        val email = args.email
        // The email argument is passed as fullName and isGlobal as isBusiness; a null contact is
        // only logged, so the screen stays as the layout left it.
        viewModel
            .observeContact(
                contactId = contactId,
                isBusiness = isGlobal,
                fullName = email,
                isActionFromMailDetail = isActionFromMailDetail,
            ).observe(viewLifecycleOwner) { contact ->
                if (contact != null) {
                    bindContactWithAdapter(view, contact, isActionFromMailDetail, contactId)
                } else {
                    logMissingContact(contactId, isGlobal)
                }
            }
        // Registered once per view, apart from contact emissions, so favorite results are handled
        // even if no contact is bound yet.
        observeFavoriteResult()
    }

    private fun logMissingContact(
        contactId: String,
        isGlobal: Boolean,
    ) {
        // The id is masked before it goes into the error log.
        val maskedId = LogFormatter.mask(contactId)
        AppLogger.error(ErrorLogException("Contact details is null: contactId = $maskedId, isGlobal = $isGlobal"))
    }

    private fun bindContactWithAdapter(
        view: View,
        contact: Contact,
        isActionFromMailDetail: Boolean,
        contactId: String,
    ) {
        val maskedId = LogFormatter.mask(contact.id)
        AppLogger.debug("Update contact details adapter with contactId $maskedId")
        // The adapter is provided by Koin with the view, the contact and this listener as parameters
        adapter = get<ContactDetailsAdapter> { parametersOf(view, contact, this) }
        // Binding waits for loading to turn false; each false value rebinds the contact captured
        // by this closure, and each contact emission registers one more observer on loading.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                binding.pbContactDetails.show()
            } else {
                binding.pbContactDetails.hide()
                bindContact(contact, isActionFromMailDetail, contactId)
            }
        }
    }

    override fun popBackStack() {
        // Pops just the top entry, unlike navigateUp, which pops back to this destination.
        findNavController().popBackStack()
    }

    override fun dialPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // fromParts puts the phone string in as the scheme-specific part of a tel URI.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
    }

    override fun composeEmail(email: String) {
        // The address goes in as a one-element array, because EXTRA_EMAIL expects an array of
        // recipients.
        startActivity(
            mailIntentFactory
                .create(requireContext())
                .setAction(Intent.ACTION_SENDTO)
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(email)),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter was built with this fragment's view, so it is dropped together with that
        // view.
        adapter = null
    }

    /**
     * Throws IllegalArgumentException when called before a contact was bound or after
     * onDestroyView.
     */
    private fun getAdapterOrThrow(): ContactDetailsAdapter = requireNotNull(adapter)

    override fun openContactEditor(contact: Contact) {
        navigate(findNavController(), NavDestinations.contactDetailsFragment, ContactDirections.toEditor(contact))
    }

    private fun bindContact(
        contact: Contact,
        isActionFromMailDetail: Boolean,
        contactId: String,
    ) {
        // The adapter is updated first; the toolbar, the directory sections, the block row and the
        // favorite button follow in that order.
        getAdapterOrThrow().update(contact, false)
        bindToolbarName(contact.fullName)
        bindGlobalContact(contact)
        // The block row is offered only when the screen was opened from a mail and the contact is
        // not global; the contactId argument serves as the address to block.
        showBlockSenderOption(isActionFromMailDetail && !contact.isGlobal, contactId, contact.firstName)
        bindFavoriteButton(contact)
    }

    private fun bindToolbarName(fullName: String) {
        if (fullName.isNotEmpty()) {
            binding.appBar.tvToolbarContactName.text = fullName
            binding.appBar.tvToolbarContactName.show()
        } else {
            binding.appBar.tvToolbarContactName.hide()
        }
    }

    private fun bindGlobalContact(contact: Contact) {
        // Non-global contacts skip this branch, so the organization card and the membership and
        // member rows stay as the layout defines them.
        if (contact.isGlobal) {
            // Global contacts never get the block row; showBlockSenderOption, called after this,
            // also receives false for them.
            binding.llBlockSender.hide()
            bindOrganizationBlock(contact)
            bindManagerClicks(contact)
            // Memberships are looked up for every global contact, members only for groups.
            loadMembershipsCount(contact.id, contact)
            if (contact.isGroup) {
                loadMembersCount(contact.id, contact)
            }
        }
    }

    private fun bindOrganizationBlock(contact: Contact) {
        val binding = binding.itemOrganizationCard
        binding.root.show()
        binding.tvContactOrganizationTitle.show()
        bindOrganizationClicks(contact)
        bindReportsTo(contact)
    }

    private fun loadMembershipsCount(
        contactId: String,
        contact: Contact,
    ) {
        // The count comes back through a callback; zero leaves the memberships row hidden.
        viewModel.getContactGroupCount(contactId) { count ->
            if (count != 0) {
                bindMembershipsSection(count, contact)
            }
        }
    }

    private fun loadMembersCount(
        contactId: String,
        contact: Contact,
    ) {
        viewModel.getContactGroupMembersCount(contactId) { count ->
            if (count != 0) {
                bindMembersSection(count, contact)
            }
        }
    }

    private fun bindFavoriteButton(contact: Contact) {
        // Only the first email drives the favorite state; a contact with no email gets no favorite
        // row at all.
        if (contact.emails.isNotEmpty()) {
            updateFavoriteButton(contact.emails.first(), contact.isFavorite)
            binding.llAddRemoveFavoriteContact.setOnClickListener { view ->
                onFavoriteClick(contact, view)
            }
        } else {
            AppLogger.warning("Contact email is empty, cannot set favorite button.")
            binding.llAddRemoveFavoriteContact.hide()
        }
    }

    private fun updateFavoriteButton(
        email: String,
        isFavorite: Boolean,
    ) {
        // The user's own address gets no favorite row, so they cannot mark themselves.
        if (!viewModel.isOwnEmail(email)) {
            if (isFavorite) {
                showRemoveFavoriteState()
            } else {
                showAddFavoriteState()
            }
            // Each state refresh also ends any progress state left from a click.
            hideFavoriteProgress()
            binding.llAddRemoveFavoriteContact
                .show()
        } else {
            binding.llAddRemoveFavoriteContact
                .hide()
        }
    }

    private fun showAddFavoriteState() {
        binding.ivAddRemoveFavorite.setImageResource(DrawableRes.ic_star_big)
        binding.ivAddRemoveFavorite.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), ColorRes.markBtnColor),
            )
        binding.tvAddRemoveFavorite.setText(StringRes.mark_as_favorite)
        binding.tvAddRemoveFavorite.setTextColor(
            ContextCompat.getColor(requireContext(), ColorRes.markBtnColor),
        )
        binding.llAddRemoveFavoriteContact.setBackgroundResource(DetailsBackgrounds.add_favorite)
        // A null tag marks the row as "not favorite"; showRemoveFavoriteState sets the "favorite"
        // tag.
        binding.llAddRemoveFavoriteContact.tag = null
    }

    private fun showRemoveFavoriteState() {
        binding.ivAddRemoveFavorite.setImageResource(DrawableRes.ic_star)
        binding.ivAddRemoveFavorite.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), ColorRes.removeBtnColor),
            )
        binding.tvAddRemoveFavorite.setText(StringRes.remove_from_favorites)
        binding.tvAddRemoveFavorite.setTextColor(
            ContextCompat.getColor(requireContext(), ColorRes.removeBtnColor),
        )
        binding.llAddRemoveFavoriteContact.setBackgroundResource(DetailsBackgrounds.remove_favorite)
        binding.llAddRemoveFavoriteContact.tag = "favorite"
    }

    private fun onFavoriteClick(
        contact: Contact,
        view: View,
    ) {
        // A second tap while a toggle is still pending is dropped here.
        if (favoriteInProgress) return

        showFavoriteProgress()
        // first() cannot fail here, because the click listener is set only when the contact has at
        // least one email.
        toggleFavoriteStatus(contact.emails.first(), contact.fullName)
    }

    private fun toggleFavoriteStatus(
        email: String,
        fullName: String,
    ) {
        // Runs in the view's lifecycle scope, so it is cancelled if the view is destroyed. The
        // action depends on the stored favorite status at click time, not on what the button
        // shows.
        viewLifecycleOwner.lifecycleScope.launch {
            if (viewModel.isContactFavorite(email)) {
                viewModel.removeFromFavorites(email)
            } else {
                viewModel.addToFavorites(email, fullName)
            }
        }
    }

    /**
     * Called once per view from onFragmentViewCreated.
     */
    private fun observeFavoriteResult() {
        // The observed value is force-unwrapped, so a null emitted by favoriteUpdateSucceeded would throw
        // here.
        viewModel.favoriteUpdateSucceeded.observe(viewLifecycleOwner) { success ->
            handleFavoriteContactResult(success!!)
        }
    }

    private fun handleFavoriteContactResult(success: Boolean) {
        if (success) {
            // The bound contact's first email, the address the favorite was toggled with, is used
            // for the favorite lookup and the button state. A view made anew (back from a screen
            // opened here) gets the last result again before its contact is bound; binding the
            // contact sets the button then.
            val email = adapter?.contact?.emails?.first() ?: return
            // On success the status is read again, and the adapter and button are set from it;
            // updateFavoriteButton clears the progress state unless the address is the user's own.
            viewLifecycleOwner.lifecycleScope.launch {
                val isFavorite = viewModel.isContactFavorite(email)
                getAdapterOrThrow().setFavoriteState(isFavorite)
                updateFavoriteButton(email, isFavorite)
            }
        } else {
            // On failure progress is cleared so the user can try again, and the button keeps its
            // previous state.
            hideFavoriteProgress()
            showToast(StringRes.unknown_error)
        }
    }

    private fun showFavoriteProgress() {
        // Disabling the row and dimming its icon and text to half opacity show that a toggle is
        // pending; hideFavoriteProgress undoes each of these steps.
        favoriteInProgress = true
        binding.llAddRemoveFavoriteContact.apply {
            isEnabled = false
            isClickable = false
        }
        binding.tvAddRemoveFavorite.alpha = 0.5f
        binding.ivAddRemoveFavorite.alpha = 0.5f
        binding.pbFavoriteContact.show()
    }

    private fun hideFavoriteProgress() {
        favoriteInProgress = false
        binding.llAddRemoveFavoriteContact.apply {
            isEnabled = true
            isClickable = true
        }
        binding.tvAddRemoveFavorite.alpha = 1f
        binding.ivAddRemoveFavorite.alpha = 1f
        binding.pbFavoriteContact.hide()
    }

    private fun showBlockSenderOption(
        isActionFromMailDetail: Boolean,
        email: String,
        firstName: String,
    ) {
        // All three must hold. Example: opened from a mail with an empty first name and not the
        // user's own address, the row appears; a first name of any length keeps it hidden.
        if (firstName.isEmpty() && isActionFromMailDetail && !viewModel.isOwnEmail(email)) {
            binding.llBlockSender.show()
            binding.llBlockSender.setOnClickListener {
                showBlockSenderDialog(email)
            }
            observeBlockResult(email)
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun observeBlockResult(email: String) {
        // Earlier observers are removed first, so binding again does not stack observers that
        // would show the same result several times.
        viewModel.blockResult.removeObservers(viewLifecycleOwner)
        viewModel.blockResult.observe(viewLifecycleOwner) { result ->
            handleEmailActionResult(email, result)
        }
    }

    private fun showBlockSenderDialog(email: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(StringRes.block_user_dialog_title))
            .setMessage(getString(StringRes.block_user_dialog_message))
            .setPositiveButton(getString(StringRes.block_user_dialog_positive)) { _, _ ->
                viewModel.blockUser(email)
            }.setNegativeButton(getString(StringRes.cancel), null)
            .show()
    }

    private fun handleEmailActionResult(
        email: String,
        result: SenderBlockResult,
    ) {
        when (result) {
            is SenderBlockResult.Error -> {
                // Only the error case names the address, in a snackbar; the other failures show a
                // fixed toast.
                val snackbarEvent = SnackbarEvent(getString(StringRes.failed_to_add_sender_try_again, email))
                requireContext().showSnackbar(requireView(), snackbarEvent)
            }

            SenderBlockResult.Offline ->
                showToast(StringRes.unable_to_add_sender_when_user_offline)

            SenderBlockResult.Limited ->
                showToast(StringRes.you_exceeded_your_block_sender_limit)

            SenderBlockResult.Unknown ->
                showToast(StringRes.unknown_error)

            // A blocked sender needs no message.
            SenderBlockResult.Success -> Unit
        }
    }

    private fun bindMembershipsClick(
        count: Int,
        contact: Contact,
    ) {
        // Zero counts never get a click listener; the view model callbacks already skip zero, and
        // this keeps the rule for any other caller.
        if (count == 0) return
        binding.membershipsRow.root.setOnClickListener { view ->
            navigateToMembers(contact, true, count)
        }
    }

    private fun bindMembers(
        count: Int,
        contact: Contact,
    ) {
        if (count == 0) return
        binding.memberRow.root.setOnClickListener { view ->
            navigateToMembers(contact, false, count)
        }
    }

    private fun bindMembersSection(
        count: Int,
        contact: Contact,
    ) {
        binding.memberRow.root.show()
        binding.dividerMembers.show()
        // The toolbar title becomes the group-details title only when a group has at least one
        // member.
        binding.appBar.toolbar.titleToolbar.text = getString(StringRes.group_details)
        binding.memberRow.sectionTitle.text = getString(StringRes.members)
        val unitText = getString(StringRes.members)
        // The default locale formats the count, so a count of 3 gives "3", a space, then the
        // members string.
        binding.memberRow.rowText.text = String.format(Locale.getDefault(), "%d %s", count, unitText)
        bindMembers(count, contact)
    }

    private fun bindMembershipsSection(
        count: Int,
        contact: Contact,
    ) {
        // Unlike the members section, this one leaves the toolbar title as it is.
        binding.membershipsRow.root.show()
        binding.dividerMemberships.show()
        val unitText = getString(StringRes.groups)
        binding.membershipsRow.rowText.text = String.format(Locale.getDefault(), "%d %s", count, unitText)
        // The memberships row opens the members screen with isMembership true; the members row
        // passes false.
        bindMembershipsClick(count, contact)
    }

    private fun bindManagerCard(manager: PersonInfo) {
        val binding = binding.itemOrganizationCard
        binding.tvReportsToTitle.show()
        binding.contactPhotoView.show()
        this.binding.dividerOrganizationCard.show()

        // The avatar is loaded from the manager's name and email into the card's photo view.
        imageLoader.load(this.binding.root.context, manager.name, manager.email).into(binding.contactPhotoView)

        binding.organizationName.text = manager.name
        // The manager's title is limited to one line in the description text.
        binding.organizationDescriptionText.maxLines = 1
        binding.organizationDescriptionText.text = manager.title
    }

    private fun bindOrganizationClicks(contact: Contact) {
        binding.itemOrganizationCard.apply {
            tvContactOrganizationTitle.setOnClickListener { navigateToDirectReports(contact) }
            orgChevron.setOnClickListener { navigateToDirectReports(contact) }
        }
    }

    private fun bindManagerClicks(contact: Contact) {
        binding.itemOrganizationCard.apply {
            contactPhotoView.setOnClickListener { navigateToManager(contact) }
            organizationName.setOnClickListener { navigateToManager(contact) }
            organizationDescriptionText.setOnClickListener { navigateToManager(contact) }
        }
    }

    private fun bindReportsTo(contact: Contact) {
        val manager = contact.managerAttribute
        val binding = binding.itemOrganizationCard
        // Three cases: no manager but some direct reports keeps the card without the reports-to
        // title and photo; a manager fills the card; neither hides the whole card that
        // bindOrganizationBlock showed.
        if (manager == null && contact.directReports.isNotEmpty()) {
            binding.tvReportsToTitle.hide()
            binding.contactPhotoView.hide()
            this.binding.dividerOrganizationCard.show()
        } else if (manager != null) {
            bindManagerCard(manager)
        } else {
            binding.root.hide()
        }
    }

    private fun navigateToDirectReports(contact: Contact) {
        // Reached from the organization title and its chevron, both set in bindOrganizationClicks.
        navigate(findNavController(), NavDestinations.contactDetailsFragment, ContactDirections.toDirectReports(contact))
    }

    private fun navigateToMembers(
        contact: Contact,
        isMembership: Boolean,
        count: Int,
    ) {
        navigate(
            findNavController(),
            NavDestinations.contactDetailsFragment,
            ContactDirections.toMembers(isMembership, count, contact),
        )
    }

    private fun navigateToManager(contact: Contact) {
        // With no manager there is nowhere to go, so the click does nothing.
        val manager = contact.managerAttribute ?: return
        // Whether the manager is a directory contact is judged from their email alone.
        val isDirectoryContact = ContactIdChecker.isGlobal(manager.email)
        navigate(
            findNavController(),
            NavDestinations.contactDetailsFragment,
            ContactDirections.toContactDetails(manager.email, isDirectoryContact, true),
        )
    }

    companion object

    private fun navigateUp() {
        // Pops the back stack to this details destination through the shared navigation helper.
        popBackStackTo(findNavController(), NavDestinations.contactDetailsFragment)
    }
}
