/*
 * Shows the settings home for the account being managed in settings: a header with the account
 * label, id and avatar, a list of settings rows, and a logout row. Data reaches the screen only
 * through LiveData observers registered in observeViewModel, on the logout, photo URL, upload and
 * delete states and on quota, name and connection state. Each connection change rebuilds the list
 * adapter and, when the connection is available, requests fresh account info, whose arrival
 * updates the adapter's quota. Photo changes go from a header tap to a bottom sheet whose chosen
 * item comes back as a navigation result and starts the gallery picker, the camera-through-crop
 * flow or a delete. hasProfilePhoto is the state that both photo load paths set and the sheet
 * builder reads.
 */
package com.sysabex.yaaniemail.settings.fragments.account

import accountlist.AccountAdapter
import events.AnalyticsEvents
import analytics.AnalyticsTracker
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import clicklisteners.MainSettingsClickListener
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.accounts.findAccount
import com.sysabex.yaaniemail.accounts.isBusiness
import com.sysabex.yaaniemail.accounts.isYaani
import com.sysabex.yaaniemail.extensions.observeNavigationResult
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.isOnline
import com.sysabex.yaaniemail.extensions.setSafeOnClickListener
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.settings.SettingsNavGraphDirections
import com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.databinding.FragmentSettingsProfileHomeBinding
import com.sysabex.yaaniemail.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.settings.fragments.account.viewmodel.SettingsAccountViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.profile.models.ProfilePhotoActions
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utilities.AppThemeManager
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.widgets.addDivider
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import dialogs.ProgressDialog
import com.bumptech.glide.Glide
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resource.Resource
import upload.PhotoUploadResult
import java.io.File
import com.sysabex.yaaniemail.R as CoreUiR

/**
 * Passed as the click listener to every AccountAdapter built in setupMailList, so row taps come
 * back to onActiveSettingsItemClick or onInactiveSettingsItemClick.
 */
class SettingsAccountFragment :
    BaseFragment(R.layout.fragment_settings_profile_home),
    MainSettingsClickListener {
    /**
     * CreateMethod.BIND binds to the view already inflated from the layout id given to
     * BaseFragment rather than inflating a new one.
     */
    private val binding: FragmentSettingsProfileHomeBinding by viewBinding(CreateMethod.BIND)

    private val accountManager by inject<AccountManager>()

    private val activityViewModel by activityViewModel<SettingsActivityViewModel>()
    private val accountViewModel by viewModel<SettingsAccountViewModel>()
    /**
     * The managed account id is read when the view model is first created, the same id onCreate
     * uses to pick the theme.
     */
    private val accountInfoViewModel by viewModel<AccountInfoViewModel> {
        parametersOf(accountManager.settingsManagedAccountId)
    }

    /**
     * Used for photo uploads. Lazy because requireContext and viewLifecycleOwner are only valid
     * once the view exists, and the first access comes from an observer bound to that view.
     */
    private val progressDialog by lazy {
        ProgressDialog(
            requireContext(),
            viewLifecycleOwner,
            CoreUiR.string.loading,
        )
    }

    /**
     * Used for photo deletes, kept apart from the upload dialog.
     */
    private val loadingDialog by lazy { ProgressDialog(requireContext(), CoreUiR.string.deleting_profile_photo) }

    /**
     * True after an upload succeeds or a non-blank photo URL loads, false after a blank URL; it
     * decides which actions showProfilePhotoSheet offers.
     */
    private var hasProfilePhoto: Boolean = false

    /**
     * Registered in a property initializer because the Activity Result API needs launchers
     * registered before the fragment is started. A null uri means the user closed the picker, and
     * nothing further happens.
     */
    private val photoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                AppLogger.debug("PhotoPicker Selected URI: $uri")
                // The picked image always passes through the crop screen, so uploads from this
                // path are square.
                cropLauncher.launch(createCropRequest(uri))
            } else {
                AppLogger.debug("PhotoPicker No media selected")
            }
        }

    /**
     * Serves both the picker path, where a uri is given, and the camera and fallback gallery
     * paths, where the crop library chooses the source itself.
     */
    private val cropLauncher =
        registerForActivityResult(CropImageContract()) { result ->
            if (result.isSuccessful) {
                val uriFilePath = result.getUriFilePath(requireContext(), true)
                AppLogger.debug("crop success $uriFilePath")
                // A null path means there is no file to upload and the result is dropped without a
                // message.
                val imageFile = uriFilePath?.let { File(it) }
                imageFile?.let {
                    accountViewModel.uploadProfilePhoto(it)
                }
            } else {
                val error = result.error
                // A failed crop is only logged; the user sees no message.
                AppLogger.e(error, "crop failed $error")
            }
        }

    override fun onFragmentViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) = with(binding) {
        // contact1 is the logout row; getPhotoUrlObserver disables it while the photo URL is
        // loading.
        contact1.setSafeOnClickListener {
            showLogoutConfirmation()
        }

        // Fills the header at once from the activity view model; the accountName observer later
        // overwrites the subtitle.
        updateDisplayedAccountInfo()
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so all are removed when the view is destroyed
     * and added again with a new view.
     */
    override fun observeViewModel() {
        with(accountViewModel) {
            getLogoutState().observe(viewLifecycleOwner, getLogoutObserver())
            photoUrl.observe(viewLifecycleOwner, getPhotoUrlObserver())
            getPhotoModificationState().observe(viewLifecycleOwner, getPhotoVisibilityObserver())
            photoUpload.observe(viewLifecycleOwner, getProfileFileObserver())
            getDeleteState().observe(viewLifecycleOwner, getDeleteObserver())
            accountInfoViewModel.apply {
                accountInfo.observe(viewLifecycleOwner) { quota ->
                    updateAccountQuota(quota)
                }
                accountName.observe(viewLifecycleOwner) { name ->
                    binding.subtitleTextView.text = name
                }
                // setupMailList runs first so an adapter exists when the info request's quota
                // arrives; otherwise updateAccountQuota would return without effect.
                connectionState.observe(viewLifecycleOwner) { state ->
                    setupMailList(state)
                    if (state == ConnectionState.Available) {
                        accountInfoViewModel.getEmailAccountInfo()
                    }
                }
            }
            // The sheet's choice arrives under this destination and key. The action is found by
            // matching string resources, and an item matching no ProfilePhotoActions entry is
            // ignored.
            observeNavigationResult(
                R.id.settingsAccountFragment,
                "selectedBottomSheetItem",
            ) { item: BottomSheetActionItem ->
                when (ProfilePhotoActions.entries.firstOrNull { it.stringRes == item.stringRes }) {
                    ProfilePhotoActions.SELECT_FROM_GALLERY -> {
                        launchGalleryPicker()
                    }

                    ProfilePhotoActions.TAKE_PHOTO -> {
                        launchCamera()
                    }

                    ProfilePhotoActions.DELETE_PROFILE_PHOTO -> {
                        deleteProfilePhoto()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Runs before the view is created. The theme is chosen by whether the managed account is a
     * Yaani account.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentAccount = accountManager.findAccount(accountManager.settingsManagedAccountId)
        activity?.setTheme(AppThemeManager.getThemeForAccount(currentAccount.isYaani()))
    }

    private fun updateDisplayedAccountInfo() =
        with(binding) {
            // Label and id come from the activity view model, while the quota and later name come
            // from accountInfoViewModel.
            subtitleTextView.text = activityViewModel.getAccountLabel()
            titleTextView.text = activityViewModel.accountId
        }

    private fun updateAccountQuota(quota: AccountQuota) {
        // Returns without effect when no adapter has been set yet, which is the case until the
        // first connection state arrives.
        val adapter = binding.itemList.adapter as? AccountAdapter ?: return
        adapter.accountQuota = quota
        // The whole list is redrawn because the quota is held by the adapter rather than by any
        // single row.
        adapter.notifyDataSetChanged()
    }

    /**
     * Handle on choosing an active settings item click
     */
    override fun onActiveSettingsItemClick(mainSettingsItems: MainSettingsItem) {
        AppLogger.debug("Handling onActiveSettingsItemClick for $mainSettingsItems")
        // Each MainSettingsItem entry maps to one navigation method; some of those apply their own
        // checks before navigating.
        when (mainSettingsItems) {
            MainSettingsItem.PROFILE -> navigateToProfile()
            MainSettingsItem.SECURITY -> navigateToSecurity()
            MainSettingsItem.AUTO_REPLAY -> navigateToAutoReply()
            MainSettingsItem.FOLDER_MANAGEMENT -> navigateToFolderManagement()
            MainSettingsItem.SENDER_MANAGEMENT -> navigateToSenderManagement()
            MainSettingsItem.NOTIFICATION_SETTINGS -> navigateToNotificationSettings()
            MainSettingsItem.POLICIES -> navigateToPolicies()
            MainSettingsItem.HELP -> navigateToHelp()
            MainSettingsItem.STORAGE_INFORMATION -> navigateToStorage()
            MainSettingsItem.AI_SETTINGS -> navigateToAiSettings()
        }
    }

    /**
     * Handle on choosing an inactive settings item click
     */
    override fun onInactiveSettingsItemClick(mainSettingsItems: MainSettingsItem) {
        AppLogger.debug("Handling onInactiveSettingsItemClick for $mainSettingsItems")
        // Inactive rows never navigate; they only show the coming-soon message.
        showMessage(CoreUiR.string.coming_soon)
    }

    /**
     * Navigate toward the `users profile` screen.
     */
    private fun navigateToProfile() {
        findNavController().navigate(SettingsAccountFragmentDirections.actionToProfile())
    }

    /**
     * Navigate toward the `security` screen.
     */
    private fun navigateToSecurity() {
        findNavController().navigate(SettingsAccountFragmentDirections.actionToSecurity())
    }

    /**
     * Navigate toward the `auto reply` screen.
     */
    private fun navigateToAutoReply() {
        // The account id is sent as the auto reply screen's email address argument.
        val account = activityViewModel.currentAccount
        val direction =
            SettingsAccountFragmentDirections.actionToAutoReply(
                emailAddress = account.accountId(),
            )
        findNavController().navigate(direction)
    }

    private fun navigateToAiSettings() {
        findNavController().navigate(SettingsAccountFragmentDirections.actionToAiSettings())
    }

    /**
     * Navigate toward the `folder management` screen.
     */
    private fun navigateToFolderManagement() {
        findNavController().navigate(
            SettingsAccountFragmentDirections.actionToFolderManagement(activityViewModel.accountId),
        )
    }

    private fun navigateToNotificationSettings() {
        findNavController().navigate(SettingsAccountFragmentDirections.actionToNotificationSettings())
    }

    /**
     * Navigate toward the `sender management` screen.
     */
    private fun navigateToSenderManagement() {
        findNavController().navigate(SettingsAccountFragmentDirections.actionToSenderManagement())
    }

    /**
     * Navigate towards the `policies` screen.
     */
    private fun navigateToPolicies() {
        findNavController().navigate(SettingsAccountFragmentDirections.actionToPolicies())
    }

    /**
     * Navigate towards the `help` screen.
     * Check if it's online to reach the `help` screen, if it's offline -> show the `update failed` message.
     */
    private fun navigateToHelp() {
        // Connectivity is checked at tap time; when offline, the help screen is not opened and the
        // update-failed message is shown.
        if (requireContext().isOnline()) {
            findNavController().navigate(SettingsAccountFragmentDirections.actionToHelp())
        } else {
            showMessage(CoreUiR.string.update_failed)
        }
    }

    private fun navigateToStorage() {
        // When storage info is not available the tap does nothing and shows no message.
        if (accountInfoViewModel.isStorageInfoAvailable()) {
            findNavController().navigate(SettingsAccountFragmentDirections.actionToStorage())
        }
    }

    private fun showLogoutConfirmation() {
        // Nothing happens on cancel; logout only starts from the positive button.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(CoreUiR.string.log_out))
            .setMessage(getString(CoreUiR.string.log_out_message))
            .setPositiveButton(getString(CoreUiR.string.action_log_out)) { _, _ ->
                accountViewModel.logout()
                // Let the app widgets know that the user has logged out.
                Intent().apply {
                    // The widget broadcast is sent right after logout is requested, without
                    // waiting for the logout result, and setPackage limits it to receivers in this
                    // app.
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    setPackage(requireContext().packageName)
                    // The extra carries the id of the account that logged out.
                    putExtra("userLoggedOut", activityViewModel.accountId)
                }.also { intent ->
                    requireActivity().sendBroadcast(intent)
                }
            }
            .setNegativeButton(getString(CoreUiR.string.cancel), null)
            .show()
    }

    private fun setupMailList(connectionState: ConnectionState) {
        // Rebuilding the adapter resets its connection state and flags; the quota passed is the
        // latest loaded value, or the activity's stored info before the first load.
        val account = activityViewModel.currentAccount
        // This runs on every connection change. Each call replaces the adapter; the divider is
        // added only once to the same list.
        binding.itemList.run {
            adapter =
                AccountAdapter(
                    activityViewModel.getMenuItemsFor(account),
                    this@SettingsAccountFragment,
                    connectionState,
                    account.isBusiness(),
                    account.isYaani(),
                    accountInfoViewModel.accountInfo.value ?: activityViewModel.currentAccountInfo,
                )

            // Without this check every connection change would stack another divider on the same
            // list.
            if (itemDecorationCount == 0) {
                addDivider(R.drawable.divider_settings_item, false)
            }
        }
    }

    private fun launchGalleryPicker() {
        // Returns when the fragment has no context, for example after it is detached.
        val context = context ?: return
        // Without the system photo picker, the crop library's own source chooser is opened with
        // only the gallery allowed.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
            photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            cropLauncher.launch(
                createCropRequest(
                    imageSourceIncludeGallery = true,
                ),
            )
        }
    }

    private fun launchCamera() {
        // The crop library takes the camera picture itself, so no uri is passed.
        cropLauncher.launch(
            createCropRequest(
                imageSourceIncludeCamera = true,
            ),
        )
    }

    private fun deleteProfilePhoto() {
        // The outcome arrives through getDeleteState and is handled by getDeleteObserver.
        accountViewModel.deleteAccount()
    }

    private fun showProfilePhotoSheet() {
        // The offered actions depend on hasProfilePhoto; the user's choice returns through the
        // navigation result observed in observeViewModel.
        val actions = ProfilePhotoActions.buildActionItems(hasProfilePhoto)

        findNavController().navigate(
            SettingsNavGraphDirections.actionToBottomSheet(
                actions.toTypedArray(),
            ),
        )
    }

    /**
     * A null uri makes the crop library ask for the image source given by the two flags. The fixed
     * 1:1 ratio keeps width equal to height, and the result is limited to 1240 pixels on each
     * side.
     */
    private fun createCropRequest(
        uri: Uri? = null,
        imageSourceIncludeGallery: Boolean = false,
        imageSourceIncludeCamera: Boolean = false,
    ): CropImageContractOptions =
        CropImageContractOptions(
            uri = uri,
            cropImageOptions =
                CropImageOptions(
                    imageSourceIncludeGallery = imageSourceIncludeGallery,
                    imageSourceIncludeCamera = imageSourceIncludeCamera,
                    fixAspectRatio = true,
                    aspectRatioX = 1,
                    aspectRatioY = 1,
                    maxCropResultWidth = 1240,
                    maxCropResultHeight = 1240,
                ),
        )

    // region Profile Photo Observers
    private fun getLogoutObserver(): Observer<Resource<Any>> =
        Observer { state ->
            when (state) {
                is Resource.Loading -> {
                    // Logout shows the shared loading state until a result arrives.
                    startLoading()
                }

                is Resource.Success -> {
                    stopLoading()
                    findNavController().popBackStack()
                }

                is Resource.Error -> {
                    stopLoading()
                    // Both outcomes pop the back stack, so a failed logout also leaves this
                    // screen.
                    findNavController().popBackStack()
                }
            }
        }

    /**
     * Drives the delete dialog and, on success, clears the avatar, resets hasProfilePhoto and
     * shows a confirmation message.
     */
    private fun getDeleteObserver(): Observer<Resource<Any>> =
        Observer {
            when (it) {
                is Resource.Loading -> {
                    loadingDialog.show()
                }

                is Resource.Success -> {
                    loadingDialog.dismiss()
                    // Clears the image and resets hasProfilePhoto together. The analytics event is
                    // sent only after the server confirms the delete.
                    setProfilePhotoUrl("")
                    showMessage(CoreUiR.string.profile_photo_deleted)
                    AnalyticsTracker.track(
                        AnalyticsEvents.ProfilePhotoDeleted(
                            activityViewModel.accountId,
                        ),
                    )
                }

                is Resource.Error -> {
                    loadingDialog.dismiss()

                    // On failure the current photo and hasProfilePhoto stay unchanged.
                    showMessage(CoreUiR.string.profile_photo_delete_failed)
                }
            }
        }

    /**
     * A transport success still wraps an upload result. On Success the avatar is loaded from the
     * uploaded local file, not from a server URL. On Failure the rejected message is shown, and
     * any other value, including missing data, shows the generic failure.
     */
    private fun getProfileFileObserver(): Observer<Resource<PhotoUploadResult>> =
        Observer {
            when (it) {
                is Resource.Loading -> {
                    progressDialog.show()
                }

                is Resource.Success -> {
                    progressDialog.dismiss()
                    when (val state = it.data) {
                        is PhotoUploadResult.Success -> setProfilePhotoFromFile(state.file)
                        is PhotoUploadResult.Failure -> showMessage(CoreUiR.string.profile_photo_upload_rejected)
                        else -> showMessage(CoreUiR.string.profile_photo_upload_failed)
                    }
                }

                is Resource.Error -> {
                    progressDialog.dismiss()
                    showMessage(CoreUiR.string.profile_photo_upload_failed)
                }
            }
        }

    private fun getPhotoUrlObserver(): Observer<Resource<String>> =
        Observer {
            when (it) {
                is Resource.Loading -> {
                    // The logout row is disabled while the photo URL is loading and enabled again
                    // on either outcome.
                    binding.contact1.isEnabled = false
                }

                is Resource.Success -> {
                    binding.contact1.isEnabled = true
                    val photoUrl = it.data
                    setProfilePhotoUrl(photoUrl)
                }

                is Resource.Error -> {
                    binding.contact1.isEnabled = true
                }
            }
        }

    /**
     * When true, the header opens the photo sheet; when false, the avatar image and change-photo
     * label are hidden. A later true does not show them again.
     */
    private fun getPhotoVisibilityObserver(): Observer<Boolean> =
        Observer { state ->
            if (state) {
                binding.frameContainer.setSafeOnClickListener { showProfilePhotoSheet() }
            } else {
                binding.headerImageView.hide()
                binding.changePhotoWord.hide()
            }
        }

    // endregion
    private fun setProfilePhotoFromFile(file: File) {
        AppLogger.debug("setting profile photo with file")
        // A file load always counts as having a photo, because the upload succeeded.
        hasProfilePhoto = true
        loadProfilePhoto(file)
    }

    private fun setProfilePhotoUrl(url: String) {
        AppLogger.debug("setting profile photo with $url")
        // A blank URL counts as no photo; this is how the delete observer resets the flag by
        // passing an empty string.
        hasProfilePhoto = url.isNotBlank()
        loadProfilePhoto(url)
    }

    private fun loadProfilePhoto(model: Any) {
        // Glide chooses a loader from the model type, so this serves both the local File and the
        // URL string, and the request is tied to the image view's context.
        Glide.with(binding.avatarImageView.context).load(model).into(binding.avatarImageView)
    }

    companion object
}
