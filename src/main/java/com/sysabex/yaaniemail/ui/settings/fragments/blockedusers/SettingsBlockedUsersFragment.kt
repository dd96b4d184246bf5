/*
 * Shows the user's blocked users and lets each one be unblocked. bindViews sets up the list and an
 * animated GIF loading indicator. setViewModelObservers then subscribes to two view-model streams
 * and asks the view model to load. The load result either fills the adapter or shows the
 * empty-state title. Each unblock result removes that entry from the adapter and switches to the
 * empty title once none remain. Remove clicks from the adapter come back through onRemoveClick to
 * the view model, and the outcome arrives on the unblock stream.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.blockedusers

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentSettingsBlockedUsersBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.list.BlockedUserClickListener
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.list.BlockedUsersAdapter
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model.BlockedUser
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.viewmodel.SettingsBlockedUsersFragmentViewModel
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.Result

class SettingsBlockedUsersFragment : BaseBindingFragment(LayoutIds.fragment_settings_blocked_users), BlockedUserClickListener {

    private val viewModel: SettingsBlockedUsersFragmentViewModel by viewModel()
    private val binding by viewBinding<FragmentSettingsBlockedUsersBinding>(CreateMethod.BIND)

    /**
     * Nullable so onDestroyView can release it. It is created in bindViews, and the handlers use
     * safe calls, so any result that arrives while no adapter exists changes nothing in the list.
     */
    private var adapter: BlockedUsersAdapter? = null

    private fun blockedUserObserver() = Observer(::handleBlockedUserUpdate)
    private fun handleBlockedUserUpdate(result: Result<BlockedUser>) {
        when (result) {
            // On success the user is removed from the list.
            is Result.Loading -> Unit
            is Result.Success -> {
                adapter?.removeBlockedUser(result.data)
                val itemCount = adapter?.itemCount
                // itemCount is an Int?, and a null adapter gives null, which is not equal to 0.
                // The empty state is therefore shown only when the adapter exists and has no items
                // left.
                if (itemCount == 0) {
                    binding.titleText.text = getString(StringResources.settings_no_blocked_users_text)
                    binding.divider.setGone()
                }
            }
            is Result.Failure -> showLongToast(StringResources.failed_to_update_blocked_user_toast)
        }
    }

    private fun blockedUsersObserver() = Observer(::handleBlockedUsersResult)
    private fun handleBlockedUsersResult(result: Result<List<BlockedUser>>) {
        when (result) {
            // Shows the loaded list, or the empty state when there is none.
            is Result.Loading -> binding.emptyIcon.showWithFade()
            is Result.Success -> {
                binding.emptyIcon.setGone()

                if (result.data.isNotEmpty()) {
                    binding.titleText.text = getString(StringResources.settings_blocked_users_title)
                    binding.blockedUsersList.showWithFade()
                    adapter?.setBlockedUsers(result.data)
                    binding.divider.showWithFade()
                } else {
                    binding.titleText.text = getString(StringResources.settings_no_blocked_users_text)
                    binding.divider.setGone()
                    binding.blockedUsersList.setGone()
                }
            }
            is Result.Failure -> {
                binding.emptyIcon.setGone()
                showLongToast(StringResources.something_went_wrong)
                // A failed load leaves nothing to show, so the screen is closed after the toast.
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Unblocking is handed to the view model; the list only changes once its result reaches
     * handleBlockedUserUpdate.
     */
    override fun onRemoveClick(blockedUser: BlockedUser) {
        viewModel.unblockUser(blockedUser)
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        adapter = BlockedUsersAdapter(this)
        binding.blockedUsersList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because, inside apply, a bare adapter would refer to
            // the RecyclerView's own property.
            adapter = this@SettingsBlockedUsersFragment.adapter
            addItemDecoration(ItemSpacingDecoration(DrawableRes.list_divider, showLastDivider = false))
        }

        binding.emptyIcon.let { imageView ->
            Glide.with(imageView.context)
                .asGif()
                .load(DrawableRes.loading_animation)
                .into(imageView)
        }
    }

    override fun setViewModelObservers() = with(viewModel) {
        blockedUsersEvent.observe(viewLifecycleOwner, blockedUsersObserver())
        unblockedUserEvent.observe(viewLifecycleOwner, blockedUserObserver())
        // The load is requested only after both observers are attached to the view lifecycle.
        loadBlockedUsers()
    }

    /**
     * Clearing both references lets the adapter, which was given this fragment as its click
     * listener, be released along with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        binding.blockedUsersList.adapter = null
    }

}
