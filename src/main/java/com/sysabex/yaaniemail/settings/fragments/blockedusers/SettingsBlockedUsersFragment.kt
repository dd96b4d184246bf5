/*
 * Shows the account's blocked email addresses in a list and lets the user unblock them. When its
 * view is created, the fragment builds the adapter and divider. It then subscribes to the view
 * model's two result streams and asks it to load the list. Each Resource state toggles the
 * progress indicator, description text, list and header divider. An unblock starts in the
 * adapter's callback and goes through the view model; on success the address is removed from the
 * adapter locally instead of fetching the list again.
 */
package com.sysabex.yaaniemail.settings.fragments.blockedusers

import adapter.BlockedUsersAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import color.ThemeColors
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsBlockedUsersBinding
import com.sysabex.yaaniemail.settings.fragments.blockedusers.viewmodel.SettingsBlockedUsersFragmentViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import divider.ListDividerDecoration
import com.sysabex.yaaniemail.LayoutIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import snackbar.SnackbarEvent

class SettingsBlockedUsersFragment : BaseFragment(LayoutIds.FRAGMENT_SETTINGS_BLOCKED_USERS) {

    private val viewModel by viewModel<SettingsBlockedUsersFragmentViewModel>()
    private val binding by viewBinding<FragmentSettingsBlockedUsersBinding>()
    /**
     * Nullable because it exists only between onFragmentViewCreated and onDestroyView; every use
     * goes through ?., so calls do nothing while it is null.
     */
    private var blockedUsersAdapter: BlockedUsersAdapter? = null

    /**
     * Handed to the adapter as its item callback; the outcome arrives later through unblockResult,
     * not as a return value.
     */
    private fun unblockUser(item: String) {
        viewModel.unblockUser(item)
    }


    /**
     * A getter, so each read builds a new Observer; it is read once, in observeViewModel.
     */
    private val createListObserver
        get() = Observer<Resource<List<String>>> {
            renderBlockedUsers(it)
        }

    private fun renderBlockedUsers(resource: Resource<List<String>>) {
        when (resource) {
            is Resource.Loading -> {
                binding.blockedUsersLoadingProgressBar.show()
            }

            is Resource.Success -> {
                binding.blockedUsersLoadingProgressBar.hide()
                // An empty success shows the no-blocked-users text and hides the list and divider
                // instead of showing an empty list.
                if (resource.data.isNotEmpty()) {
                    binding.tvDescriptionBlocked.text = getString(StringRes.blocked_users_description)
                    binding.blockedUsersList.show()
                    // The adapter only receives non-empty data; on an empty result its previous
                    // contents stay but the list view is hidden.
                    blockedUsersAdapter?.submitList(resource.data)
                    binding.dividerBlockedAccountsHeader.show()
                } else {
                    binding.tvDescriptionBlocked.text = getString(StringRes.no_blocked_users)
                    binding.blockedUsersList.hide()
                    binding.dividerBlockedAccountsHeader.hide()
                }

            }

            is Resource.Error -> {
                binding.blockedUsersLoadingProgressBar.hide()
                showToast(StringRes.generic_error)
                // Leave the screen when the list can't be loaded
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Loading is ignored, so no progress indicator is shown while an unblock runs.
     */
    private fun handleUnblockResult(resource: Resource<String>) {
        when (resource) {
            is Resource.Loading -> { }

            is Resource.Success -> {
                // resource.data is the address passed to unblockUser, which the view model echoes
                // back, so removing it keeps the list in step without a new fetch.
                blockedUsersAdapter?.removeItem(resource.data)
                val snackbarEvent =
                    SnackbarEvent(getString(StringRes.user_unblocked, resource.data))
                requireView().showSnackbar(snackbarEvent)
                // After the last entry is removed, itemCount is 0 and the text and divider switch
                // to the empty state; a null adapter gives null, which skips this.
                if (blockedUsersAdapter?.itemCount == 0) {
                    binding.tvDescriptionBlocked.text = getString(StringRes.no_blocked_users)
                    binding.dividerBlockedAccountsHeader.hide()
                }
            }

            is Resource.Error -> {
                // On failure the adapter is untouched, so the address stays listed.
                val snackbarEvent =
                    SnackbarEvent(getString(StringRes.unblock_failed))
                requireView().showSnackbar(snackbarEvent)
            }
        }
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        blockedUsersAdapter = BlockedUsersAdapter(::unblockUser)
        binding.blockedUsersList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // Qualified with the fragment because inside apply the bare name adapter refers to the
            // RecyclerView's own property.
            adapter = this@SettingsBlockedUsersFragment.blockedUsersAdapter
            addItemDecoration(getDivider())
        }
        loadImages()
    }

    /**
     * Zero insets make each divider span the full row width; its colour is resolved from the theme
     * through the list view.
     */
    private fun getDivider() = ListDividerDecoration(
        binding.blockedUsersList.context, RecyclerView.VERTICAL
    ).apply {
        setStartInset(0)
        setEndInset(0)
        setColor(ThemeColors.getColor(binding.blockedUsersList, ColorRes.divider_color))
    }

    /**
     * Glide decodes the loading animation as a GIF and uses the progress view as its image target.
     */
    private fun loadImages() {
        val progressBar = binding.blockedUsersLoadingProgressBar
        Glide.with(progressBar.context).asGif().load(DrawableRes.loading_animation).into(progressBar)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop with the view; the list is fetched
     * again each time this runs.
     */
    override fun observeViewModel() {
        viewModel.blockedUsersResult.observe(viewLifecycleOwner, createListObserver)
        viewModel.unblockResult.observe(viewLifecycleOwner) { handleUnblockResult(it) }
        viewModel.loadBlockedUsers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        blockedUsersAdapter = null
        // Detaches the adapter so the RecyclerView no longer holds it once the view is gone.
        binding.blockedUsersList.adapter = null
    }

}
