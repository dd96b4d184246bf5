/*
 * Settings screen where the user picks the inline image preference with a radio group and manages
 * a list of trusted senders. User actions flow to the view model: checking a radio button updates
 * the preference and tapping an email removes that sender. View model LiveData flows back to
 * render the sender list, keep the radio selection in sync and show a message naming a removed
 * sender. The userAdapter getter reads the adapter off the RecyclerView, so setupRecyclerView must
 * run before any list is rendered.
 */
package com.sysabex.yaaniemail.inline.ui

import scope.ScopeProvider
import color.ColorUtils
import divider.DividerItemDecoration
import com.sysabex.yaaniemail.ui.adapter.UserAdapter
import com.sysabex.yaaniemail.ColorRes
import resources.StringRes
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.inline.R
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference
import com.sysabex.yaaniemail.inline.databinding.FragmentSettingsInlineImagesSecurityBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import model.TrustedSender
import viewmodel.ViewModelResolver

class SettingsInlineImagesSecurityFragment : BaseFragment(R.layout.fragment_settings_inline_images_security) {

    private val binding: FragmentSettingsInlineImagesSecurityBinding by viewBinding(CreateMethod.BIND)

    /**
     * Read fresh from the RecyclerView each time; the cast fails if setupRecyclerView has not yet
     * installed a UserAdapter.
     */
    private val userAdapter get() = binding.rvTrustedUsersList.adapter as UserAdapter

    // Resolved on first access from the fragment's view model store and scope
    private val viewModel: SettingsInlineImagesSecurityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelResolver.resolveViewModel(
            viewModelClass = SettingsInlineImagesSecurityViewModel::class,
            viewModelStore = viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = ScopeProvider.scopeOf(this),
            parameters = null,
        )
    }

    private fun setupRecyclerView() {
        // Tapping an email row goes to onEmailClicked, which asks the view model to remove that
        // sender.
        val userAdapter = UserAdapter(::onEmailClicked)
        with(binding.rvTrustedUsersList) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = userAdapter
            addItemDecoration(
                DividerItemDecoration(context, LinearLayout.VERTICAL).apply {
                    // Zero start and end padding make the dividers span the full row width.
                    setDividerPaddingStart(0)
                    setDividerPaddingEnd(0)
                    setDividerColor(ColorUtils.resolveColor(binding.rvTrustedUsersList, ColorRes.divider))
                },
            )
        }
    }

    private fun onEmailClicked(email: String) {
        viewModel.removeTrustedSender(email)
    }

    private fun setupPreferenceListener() {
        binding.rgPreference.setOnCheckedChangeListener(::onPreferenceChecked)
    }

    private fun onPreferenceChecked(group: RadioGroup, checkedId: Int) {
        // Any id other than the two radio buttons throws IllegalStateException through error().
        val preference = when (checkedId) {
            R.id.rbAskBeforeShowing -> InlineImagesSecurityPreference.ASK_BEFORE_SHOWING
            R.id.rbAlwaysShow -> InlineImagesSecurityPreference.ALWAYS_SHOW
            else -> error("wrong InlineImagesSecurityPreference id")
        }
        viewModel.updateEmailPreference(preference)
    }

    private fun renderTrustedUsers(users: List<TrustedSender>?) {
        // A null list is treated as empty, so the empty-state text shows instead of the list.
        val userList = users.orEmpty().map(TrustedSender::email)
        val isNoUserFound = userList.isEmpty()
        with(binding) {
            rvTrustedUsersList.isVisible = !isNoUserFound
            tvTrustedUserListEmpty.isVisible = isNoUserFound
            // The adapter receives only email strings, not TrustedSender objects.
            userAdapter.setItems(userList)
        }
    }

    private fun showEmailMessage(email: String) {
        showMessage(StringRes.trustedSenderRemoved, email)
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPreferenceListener()
        setupRecyclerView()
    }

    override fun observeViewModel() {
        viewModel.trustedSenderList.observe(viewLifecycleOwner, ::renderTrustedUsers)
        viewModel.externalImagePreference.observe(viewLifecycleOwner) {
            // A null value leaves the current radio selection untouched.
            if (it == null) return@observe
            val buttonId = when (it) {
                InlineImagesSecurityPreference.ASK_BEFORE_SHOWING -> R.id.rbAskBeforeShowing
                InlineImagesSecurityPreference.ALWAYS_SHOW -> R.id.rbAlwaysShow
            }
            // Skips check() when the button is already selected; otherwise check() fires
            // onPreferenceChecked, which sends the same preference back to the view model.
            if (binding.rgPreference.checkedRadioButtonId == buttonId) return@observe
            binding.rgPreference.check(buttonId)
        }
        // Each removal event carries the removed email, shown in the trustedSenderRemoved message.
        viewModel.removedSenderEvent.observe(viewLifecycleOwner, ::showEmailMessage)
    }

}
