/*
 * Shows the account's notification preference as a selectable list and sends the user's changes
 * back. On view creation it asks the view model to load the preference. It then reacts to two
 * LiveData streams: one drives the progress bar and builds the list, the other only reports update
 * failures. Tapping an option passes that option's value to the view model's update, and the
 * result comes back on the second stream. While system notifications are off, a clickable row
 * stays visible and asks for the post-notifications permission.
 */
package com.sysabex.yaaniemail.settings.fragments.notification

import resource.Resource
import com.sysabex.yaaniemail.data.results.NotificationPreferenceState
import com.sysabex.yaaniemail.data.results.NotificationUpdateResult
import resources.StringRes
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.settings.databinding.FragmentNotificationSettingsBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.LayoutIds
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationSettingsFragment : BaseFragment(LayoutIds.fragment_notification_settings) {

    val binding: FragmentNotificationSettingsBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: NotificationSettingsViewModel by viewModel()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        // The loaded preference arrives through notificationState rather than as a return value,
        // so the list is built in handleNotificationSettings.
        viewModel.loadNotificationPreference()

        with(binding) {
            val notificationGranted =
                NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            // The check runs once per view creation. If the user grants the permission later, the
            // row stays visible until the view is created again.
            if (notificationGranted) {
                linearLayout.hide()
            } else {
                linearLayout.setOnClickListener { requestNotificationPermission() }
            }
        }
    }

    override fun observeViewModel() {
        viewModel.notificationState.observe(viewLifecycleOwner, ::handleNotificationSettings)
        viewModel.updateState.observe(viewLifecycleOwner, ::handleUpdateResult)
    }

    private fun handleNotificationSettings(result: Resource<NotificationPreferenceState>) {
        when (result) {
            is Resource.Loading -> {
                startLoading()
                binding.progressBar.show()
                binding.firstTextView.hide()
            }

            is Resource.Success -> {
                // Success only means the repository call returned. The wrapped state can still be
                // Denied or Failure, which show a message and leave the list unbuilt.
                when (val data = result.data) {
                    NotificationPreferenceState.Denied -> {
                        showMessage(StringRes.denied_message)
                    }

                    NotificationPreferenceState.Failure -> {
                        showMessage(StringRes.failure_message)
                    }

                    is NotificationPreferenceState.Loaded -> {
                        val notificationOptions = listOf(
                            NotificationTypeOption.Option1,
                            NotificationTypeOption.Option2,
                            NotificationTypeOption.Option3,
                            NotificationTypeOption.Option4
                        )
                        // A new adapter is built for every Loaded result, starting from the stored
                        // selectedType. The callback sends the chosen option's value straight to
                        // the view model, which saves the new choice.
                        val notificationTypeAdapter = NotificationTypeAdapter(
                            requireContext(),
                            notificationOptions,
                            data.preference.selectedType
                        ) { selectedOption ->
                            viewModel.updateNotificationPreference(selectedOption.value)
                        }
                        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                        binding.recyclerView.adapter = notificationTypeAdapter
                    }
                }

                // Reached for Denied, Failure and Loaded alike, so every Success ends the loading
                // state and shows firstTextView again.
                stopLoading()
                binding.progressBar.hide()
                binding.firstTextView.show()
            }
            is Resource.Error -> {
                // The progress bar is hidden here, but firstTextView, which was hidden during
                // Loading, stays hidden after an error.
                showMessage(StringRes.error_message)
                stopLoading()
                binding.progressBar.hide()
            }
        }
    }

    private fun handleUpdateResult(result: Resource<NotificationUpdateResult>) {
        // Loading is ignored for updates, so no spinner appears and the list stays usable. Only
        // Denied, Failure or an error produce a message; a successful update is silent.
        when (result) {
            is Resource.Loading -> {}
            is Resource.Success -> {
                when (result.data) {
                    NotificationUpdateResult.Denied -> {
                        showMessage(StringRes.denied_message)
                    }

                    NotificationUpdateResult.Failure -> {
                        showMessage(StringRes.failure_message)
                    }

                    NotificationUpdateResult.Success -> {}
                }
            }

            is Resource.Error -> {
                showMessage(StringRes.error_message)
            }
        }
    }

    private fun requestNotificationPermission() {
        // Versions below Android 13 have no runtime notification permission, so tapping the row
        // does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                123912
            )
        }
    }

}
