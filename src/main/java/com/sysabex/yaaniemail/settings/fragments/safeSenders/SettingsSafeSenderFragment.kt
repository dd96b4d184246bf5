/*
 * Shows the user's safe-sender email addresses in a list, lets them remove one through the
 * adapter's delete callback, and lets them add one through a dialog opened from a menu item. When
 * the view is created, the fragment sets up the list, starts a loading animation, registers the
 * menu and asks the view model to fetch. Three LiveData streams (fetch, delete, add) are each
 * mapped from Resource states and result variants to visibility changes, adapter updates or
 * messages. The adapter holds the local copy of the list: delete and add results change it
 * directly, and its current list is passed along when adding. Every fetch failure leaves the
 * screen, while delete and add failures only show a message.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

import adapters.BlockedUsersAdapter
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showActivityMessage
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.settings.R
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsSafeSendersBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.EmailValidator
import resource.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes

class SettingsSafeSenderFragment : BaseFragment(R.layout.fragment_settings_safe_senders) {

    private val viewModel: SettingsSafeSenderViewModel by viewModel()
    /**
     * Created once with the fragment and kept across view recreation, with deleteEmail as the
     * callback each row's delete action reaches.
     */
    private var adapter = BlockedUsersAdapter(this::deleteEmail)

    private val binding by viewBinding<FragmentSettingsSafeSendersBinding>()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = this@SettingsSafeSenderFragment.adapter
            addItemDecoration(
                MaterialDividerItemDecoration(context, MaterialDividerItemDecoration.VERTICAL).apply {
                    dividerInsetStart = 0
                    dividerInsetEnd = 0
                    // The colour is resolved from a theme attribute against the recycler view, so
                    // it follows the current theme.
                    dividerColor = MaterialColors.getColor(binding.recyclerView, ColorRes.divider_color)
                }
            )
        }

        // The animated loading image is shown while a fetch is loading and hidden once it succeeds
        // or fails.
        Glide.with(with(binding.imageView) { context })
            .asGif()
            .load(DrawableRes.loading_animation)
            .into(binding.imageView)

        setupMenu()

        // Runs on every view creation, including a return from the back stack, so the list is
        // refetched each time; results arrive through fetchResults.
        viewModel.fetchSafeSenders()
    }

    override fun onDestroyView() {
        // The adapter field outlives the view while the RecyclerView is rebuilt with each view, so
        // detaching here drops the link between the old view and the adapter.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun observeViewModel() {
        // Observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        viewModel.fetchResults.observe(viewLifecycleOwner, this::handleUsersState)

        viewModel.deleteResults.observe(viewLifecycleOwner, this::handleDeleteState)

        viewModel.addResults.observe(viewLifecycleOwner, this::handleAddState)
    }

    private fun handleUsersState(resource: Resource<GetSafeSendersResult>) {
        when (resource) {
            is Resource.Error -> {
                handleLoadError()
            }

            is Resource.Loading -> {
                binding.imageView.show()
            }

            is Resource.Success -> {
                binding.imageView.hide()
                // Failure shows the no-connection message and leaves the screen, while
                // NoConnectivity goes through handleLoadError with the generic message; both end
                // with a popBackStack.
                when (val result = resource.data) {
                    GetSafeSendersResult.Failure -> {
                        requireActivity().let {
                            if (it is AppCompatActivity) it.showActivityMessage(StringRes.error_no_connection)
                        }
                        findNavController().popBackStack()
                    }

                    GetSafeSendersResult.NoConnectivity -> {
                        handleLoadError()
                    }

                    is GetSafeSendersResult.Success -> {
                        // For example, a result with three entries shows the list and submits
                        // three address strings; zero entries shows the empty text instead.
                        if (result.emails.isNotEmpty()) {
                            showList()
                            adapter.submitList(result.emails.map { it.email })
                        } else {
                            showEmptyState()
                        }
                    }
                }
            }
        }
    }

    private fun handleDeleteState(resource: Resource<DeleteSafeSenderResult>) {
        when (resource) {
            is Resource.Error -> {
                handleGenericError()
            }

            is Resource.Loading -> {
                // loading
            }

            is Resource.Success -> {
                when (val result = resource.data) {
                    DeleteSafeSenderResult.Failure -> {
                        handleGenericError()
                    }

                    DeleteSafeSenderResult.NoConnectivity -> {
                        showMessage(StringRes.error_no_connection)
                    }

                    is DeleteSafeSenderResult.Success -> {
                        // Only the first returned address is used, so emails must hold at least
                        // one entry; when removeEmail returns true the screen switches to the
                        // empty state.
                        if (adapter.removeEmail(result.emails[0])) showEmptyState()
                        showMessage(StringRes.safe_sender_deleted)
                    }
                }
            }
        }
    }

    private fun handleAddState(resource: Resource<AddSafeSenderResult>) {
        when (resource) {
            is Resource.Error -> {
                handleGenericError()
            }

            is Resource.Loading -> {
                // loading
            }

            is Resource.Success -> {
                when (val result = resource.data) {
                    AddSafeSenderResult.Failure -> {
                        showErrorMessage()
                    }

                    AddSafeSenderResult.Invalid -> {
                        showMessage(StringRes.safe_sender_invalid)
                    }

                    AddSafeSenderResult.Limited -> {
                        showMessage(StringRes.safe_sender_limit)
                    }

                    AddSafeSenderResult.NoConnectivity -> {
                        showMessage(StringRes.error_no_connection)
                    }

                    // These three outcomes share one message, so the user cannot tell them apart.
                    AddSafeSenderResult.Rejected, AddSafeSenderResult.AlreadyAdded, AddSafeSenderResult.Blocked -> {
                        showMessage(StringRes.safe_sender_rejected)
                    }

                    is AddSafeSenderResult.Success -> {
                        // The list is made visible before adding, so adding a first address to an
                        // empty screen replaces the empty text.
                        showList()
                        adapter.addEmail(result.emails[0])
                        showMessage(StringRes.safe_sender_added)
                    }
                }
            }
        }
    }

    /**
     * The message is shown on the activity rather than the fragment so it stays visible after this
     * screen is popped.
     */
    private fun handleLoadError() {
        binding.imageView.hide()
        requireActivity().let {
            if (it is AppCompatActivity) it.showActivityMessage(StringRes.error_generic)
        }
        findNavController().popBackStack()
    }

    private fun handleGenericError() {
        showMessage(StringRes.error_generic)
    }

    private fun deleteEmail(email: String) {
        viewModel.deleteSafeSender(email)
    }

    private fun showEmptyState() {
        binding.emptyText.show()
        binding.divider.hide()
        binding.recyclerView.hide()
    }

    private fun showErrorMessage() {
        showMessage(StringRes.error_generic)
    }

    private fun showAddSenderDialog() {
        // The dialog's content is built in code, and the field sits inside a TextInputLayout so
        // validation errors can be shown on it.
        val inputLayout = TextInputLayout(requireContext()).apply {
            hint = getString(StringRes.hint_email)
            boxBackgroundColor = Color.TRANSPARENT
        }
        val input = TextInputEditText(inputLayout.context).apply {
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        inputLayout.addView(input)

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(inputLayout)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        // The positive button gets its own listener so the dialog stays open on invalid input
        dialog.setOnShowListener {
            // Buttons of an AlertDialog exist only once it is shown, so the positive button is
            // looked up here.
            setupDialogButton(dialog, input, inputLayout)
        }

        dialog.show()
    }

    private fun setupDialogButton(
        dialog: AlertDialog,
        input: TextInputEditText,
        inputLayout: TextInputLayout
    ) {
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            validateAndAddSender(input, dialog, inputLayout)
        }
    }

    private fun validateAndAddSender(
        input: TextInputEditText,
        dialog: AlertDialog,
        inputLayout: TextInputLayout
    ) {
        val email = input.text.toString().trim()
        if (EmailValidator.isValidEmail(email)) {
            // The adapter's current list goes along with the address. The dialog closes at once,
            // and the outcome arrives later through addResults.
            viewModel.addSafeSender(email, adapter.currentList)
            dialog.dismiss()
        } else {
            // On invalid input the dialog stays open and the error is shown under the field.
            inputLayout.error = getString(StringRes.error_invalid_email)
        }
    }

    private fun setupMenu() {
        // Bound to the view lifecycle at RESUMED, so the menu exists only while the fragment is
        // resumed and is removed with the view.
        requireActivity().addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears items already in the menu before inflating, so only this screen's menu is
                // shown.
                menu.clear()
                menuInflater.inflate(R.menu.safe_senders, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false for other items leaves them to other handlers, such as the
                // activity.
                if (menuItem.itemId != R.id.addSender) return false

                showAddSenderDialog()
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * The reverse of showEmptyState; both touch the same three views so the list and the empty
     * text are never shown together.
     */
    private fun showList() {
        binding.emptyText.hide()
        binding.recyclerView.show()
        binding.divider.show()
    }
}
