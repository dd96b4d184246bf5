/*
 * Runs the settings screen for the active account: it shows the account name and id, a list of
 * settings items, a sign-out button and editing of the profile photo. The item list adapter is
 * rebuilt on every connection-state change and refreshed in place when account quota info arrives.
 * The photo flow is a chain: a header tap opens a bottom sheet, and the chosen action comes back
 * through this destination's saved state handle. From there it goes to the system photo picker
 * and/or the cropper, and the cropped file goes to the profile view model, whose LiveData drives
 * the progress dialogs and Glide loading. The shared flag profilePhotoChanged is written whenever
 * a photo is loaded and read when the bottom-sheet actions are built.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.account

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.getAndroidAccount
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.accounts.isBusinessAccount
import com.sysabex.yaaniemail.accounts.isYaaniAccount
import com.sysabex.yaaniemail.databinding.FragmentSettingsProfileHomeBinding
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.account.adapters.MainSettingsItemAdapter
import com.sysabex.yaaniemail.ui.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.SettingsAccountViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.profile.models.ProfilePhotoActions
import com.sysabex.yaaniemail.ui.settings.fragments.profile.viewmodel.SettingsProfileViewModel
import com.sysabex.yaaniemail.utilities.AppThemeManager
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.extensions.intToBoolean
import com.sysabex.yaaniemail.widgets.addDivider
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import dialogs.ProgressDialog
import events.AnalyticsEvents
import events.EventBus
import java.io.File
import app.network.api.Result2
import com.bumptech.glide.Glide
import listeners.MainSettingsItemClickListener
import logging.AppLogger
import network.Result
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SettingsAccountFragment :
    BaseBindingFragment(R.layout.fragment_settings_profile_home),
    MainSettingsItemClickListener {

    /**
     * Uses CreateMethod.BIND, so it binds the fragment's existing view instead of inflating a new
     * layout.
     */
    private val binding: FragmentSettingsProfileHomeBinding by viewBinding(CreateMethod.BIND)
    private val accountManager: AccountManager by inject()
    private val profileViewModel by viewModel<SettingsProfileViewModel>()
    private val activityViewModel by activityViewModel<SettingsActivityViewModel>()
    private val accountViewModel by viewModel<SettingsAccountViewModel>()
    /**
     * The parameter is read once, when this view model is first created; the rest of the screen
     * uses the activity view model's active account instead.
     */
    private val accountInfoViewModel by viewModel<AccountInfoViewModel>() {
        parametersOf(accountManager.settingsManagedAccountId)
    }

    /**
     * Lazy, because requireContext would throw before the fragment is attached; it is first
     * touched from an observer, after the view exists.
     */
    private val updatingProfilePictureProgress by lazy {
        ProgressDialog(
            this.requireContext(),
            this.viewLifecycleOwner,
            R.string.updating_profile
        )
    }

    /**
     * Built like the upload dialog but without a lifecycle owner, and also created on first use
     * only.
     */
    private val deletingProfilePictureProgress by lazy {
        ProgressDialog(
            this.requireContext(),
            R.string.deleting
        )
    }

    /**
     * Set to true once a photo file is loaded or a non-blank path is shown, and back to false for
     * a blank path. It is passed as isProfilePhotoExist when the bottom-sheet actions are built.
     */
    private var profilePhotoChanged = false
    /**
     * Both launchers are registered in property initializers, during construction, as
     * registerForActivityResult requires. The picker callback refers to cropLauncher, declared
     * after it, which works because that callback only runs once both are assigned.
     */
    private val pickMediaLauncher = registerPickMediaLauncher()
    private val cropLauncher = registerCropLauncher()

    private fun registerCropLauncher() =
        registerForActivityResult(CropImageContract()) {
            // A failed crop is only logged, with no message to the user.
            if (it.isSuccessful) {
                val uriFilePath = it.getUriFilePath(requireContext(), true)
                AppLogger.d("crop success $uriFilePath")
                // A null path is dropped silently, so no upload starts.
                val file = uriFilePath?.let { path -> File(path) }
                file?.let { currentCroppedFile -> profileViewModel.updateProfilePhoto(currentCroppedFile) }
            } else {
                AppLogger.e("crop failed", it.error)
            }
        }

    private fun registerPickMediaLauncher(): ActivityResultLauncher<PickVisualMediaRequest> {
        // The picker returns null when the user backs out. Otherwise the chosen uri goes to the
        // cropper with no image sources enabled, so the cropper opens straight on that image.
        return registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let {
                AppLogger.d("PhotoPicker Selected URI: $it")
                cropLauncher.launch(createCropRequest(uri = it))
            } ?: run {
                AppLogger.d("PhotoPicker No media selected")
            }
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // contact1 acts as the sign-out button here; the settings observer disables it while a
        // load is in progress.
        binding.contact1.setOnClickListenerWith { onLogoutClicked() }
        // Fills in name and id at once from the activity view model; the subtitle is later
        // overwritten by the accountName LiveData.
        bindProfileInfo()
    }

    override fun setViewModelObservers() {
        accountViewModel.apply {
            logoutEvent.observe(viewLifecycleOwner, handleProfileUpdate())
            settings.observe(viewLifecycleOwner, createPhotoPathObserver())
            getBadgeCount().observe(viewLifecycleOwner, createEditPhotoVisibilityObserver())
        }

        profileViewModel.apply {
            profilePhotoLiveData.observe(viewLifecycleOwner, createUploadPhotoObserver())
            deletePhotoResult.observe(viewLifecycleOwner, createDeleteProfilePhotoObserver())
        }

        accountInfoViewModel.apply {
            accountInfo.observe(viewLifecycleOwner) {
                updateMainSettingsItems(it)
            }
            accountName.observe(viewLifecycleOwner) {
                binding.subtitleTextView.text = it
            }
            // The adapter is recreated for every state so items reflect availability. Account info
            // is only fetched when the connection is Available, and its result comes back through
            // accountInfo into updateMainSettingsItems.
            connectionState.observe(viewLifecycleOwner) {
                setupSettingsList(it)
                if (it == ConnectionState.Available) {
                    getEmailAccountInfo()
                }
            }
        }

        // The bottom sheet writes its result into this fragment's own back-stack entry, so the
        // handle must come from settingsAccountFragment and not from the current destination.
        val savedStateHandle = findNavController().getBackStackEntry(R.id.settingsAccountFragment).savedStateHandle
        savedStateHandle
            .getLiveData<BottomSheetActionItem?>("selectedBottomSheetItem").observe(viewLifecycleOwner) { item: BottomSheetActionItem? ->
            // Handled once: cleared (not removed, which would detach this LiveData from later picks)
            // so a recreated view is not handed the same item again.
            if (item == null) return@observe
            savedStateHandle["selectedBottomSheetItem"] = null
            // Matches the returned item to an action by its string resource; an item that matches
            // no action falls through to the no-op branch.
            when (ProfilePhotoActions.entries.find { currentAction -> currentAction.stringRes == item.stringRes }) {
                ProfilePhotoActions.SELECT_FROM_GALLERY -> onGalleryPhotoClicked()
                ProfilePhotoActions.TAKE_PHOTO -> onTakePhotoClicked()
                ProfilePhotoActions.DELETE_PROFILE_PHOTO -> onDeleteProfilePhotoClicked()
                else -> Unit
            }

        }
    }

    private fun createEditPhotoVisibilityObserver() = Observer<Int> {
        binding.apply {
            // A true value makes the frame open the photo actions. Otherwise the header image is
            // hidden and no click listener is attached.
            if (it.intToBoolean()) frameContainer.setOnClickListenerWith { onChangePhotoClicked() } else headerImageView.setInvisible()
        }
    }

    /**
     * Keeps the sign-out button disabled while settings load. The stored photo path is applied
     * only on success; on failure the avatar stays as it is.
     */
    private fun createPhotoPathObserver(): Observer<Result<String>> {
        return Observer { result ->
            when (result) {
                is Result.Loading -> binding.contact1.isEnabled = false
                is Result.Success -> {
                    binding.contact1.isEnabled = true
                    setProfilePhotoPath(result.data)
                }

                is Result.Failure -> {
                    binding.contact1.isEnabled = true
                }
            }
        }
    }

    /**
     * Shows the upload progress on Loading and dismisses it on both outcomes. On success the
     * uploaded file itself is loaded into the avatar, and a user-info-changed event is posted for
     * the active account.
     */
    private fun createUploadPhotoObserver(): Observer<Result2<File>> {
        return Observer { result ->
            when (result) {
                is Result2.Loading -> updatingProfilePictureProgress.show()
                is Result2.Success -> {
                    updatingProfilePictureProgress.dismiss()
                    setProfilePhotoFile(result.data)
                    EventBus.post(AnalyticsEvents.UserInfoChangedEvent(activityViewModel.getActiveAccountId()))
                }

                is Result2.Failure -> {
                    updatingProfilePictureProgress.dismiss()
                    showLongToast(R.string.failed_to_upload_profile_photo)
                }
            }
        }
    }

    private fun createDeleteProfilePhotoObserver(): Observer<Result2<Any>> {
        return Observer { result ->
            when (result) {
                is Result2.Loading -> deletingProfilePictureProgress.show()
                is Result2.Success -> {
                    deletingProfilePictureProgress.dismiss()
                    // A blank path sets profilePhotoChanged to false, so the next bottom sheet is
                    // built as if no photo exists.
                    setProfilePhotoPath("")
                    showLongToast(R.string.profile_photo_removed)
                    EventBus.post(AnalyticsEvents.UserInfoChangedEvent(activityViewModel.getActiveAccountId()))
                }

                is Result2.Failure -> {
                    deletingProfilePictureProgress.dismiss()
                    showLongToast(R.string.failed_to_remove_profile_photo)
                }
            }
        }
    }

    private fun setProfilePhotoFile(file: File) {
        AppLogger.d("setting profile photo with file")
        profilePhotoChanged = true
        loadProfilePhoto(file)
    }

    private fun setProfilePhotoPath(path: String) {
        AppLogger.d("setting profile photo with $path")
        // For example, a stored path gives true, while the blank path from a deletion gives false.
        profilePhotoChanged = path.isNotBlank()
        loadProfilePhoto(path)
    }

    /**
     * Takes Any? so both the File from an upload and the String path from settings go through one
     * Glide call, which is tied to the avatar view.
     */
    private fun loadProfilePhoto(toBeLoaded: Any?) {
        Glide.with(binding.avatarImageView).load(toBeLoaded).into(binding.avatarImageView)
    }

    /**
     * Observes the logout result and pops this screen on both success and failure, so the user
     * leaves it whatever the outcome.
     */
    private fun handleProfileUpdate(): Observer<Result<Any>> {
        return Observer {
            when (it) {
                is Result.Loading -> startLoading()
                is Result.Success -> {
                    stopLoading()
                    findNavController().popBackStack()
                }

                is Result.Failure -> {
                    stopLoading()
                    findNavController().popBackStack()
                }
            }
        }
    }

    override fun onActiveSettingsItemClick(mainSettingsItems: MainSettingsItem) {
        AppLogger.d("Handling onActiveSettingsItemClick for $mainSettingsItems")
        // Each handled item navigates to its own destination; any other item is ignored.
        when (mainSettingsItems) {
            MainSettingsItem.PROFILE -> navigateToProfile()
            MainSettingsItem.SECURITY -> navigateToSecurity()
            MainSettingsItem.BLOCKED_USERS -> navigateToBlockedUsers()
            MainSettingsItem.FOLDER_MANAGEMENT -> navigateToFolderManagement()
            MainSettingsItem.POLICIES -> navigateToPolicies()
            MainSettingsItem.AUTO_REPLAY -> navigateToAutoReply()
            MainSettingsItem.HELP -> navigateToHelp()
            else -> Unit
        }
    }

    override fun onInactiveSettingsItemClick(mainSettingsItems: MainSettingsItem) {
        AppLogger.d("Handling onInactiveSettingsItemClick for $mainSettingsItems")
        // Inactive items never navigate; they only show this toast.
        showLongToast(R.string.not_available_in_free_version)
    }

    private fun createCropRequest(
        uri: Uri? = null,
        imageSourceIncludeGallery: Boolean = false,
        imageSourceIncludeCamera: Boolean = false
    ): CropImageContractOptions {
        // Always asks for a square 1:1 crop, with the result capped at 620 by 620 pixels. With a
        // uri, the cropper works on that image. With a null uri, the source flags decide where it
        // gets one; for example, onTakePhotoClicked passes camera true and gallery false.
        val cropImageOptions = CropImageOptions(
            imageSourceIncludeGallery = imageSourceIncludeGallery,
            maxCropResultWidth = 620,
            maxCropResultHeight = 620,
            aspectRatioX = 1,
            aspectRatioY = 1,
            imageSourceIncludeCamera = imageSourceIncludeCamera
        )
        return CropImageContractOptions(uri = uri, cropImageOptions = cropImageOptions)
    }

    private fun navigateToProfile() {
        findNavController().navigate(AccountSettingsNavDirections.actionToFirstPage())
    }

    private fun navigateToSecurity() {
        findNavController().navigate(AccountSettingsNavDirections.actionToSecondPage())
    }

    private fun navigateToBlockedUsers() {
        findNavController().navigate(AccountSettingsNavDirections.actionToThirdPage())
    }

    private fun navigateToFolderManagement() {
        findNavController().navigate(AccountSettingsNavDirections.actionToFourthPage())
    }

    private fun navigateToPolicies() {
        findNavController().navigate(AccountSettingsNavDirections.actionToFifthPage())
    }

    private fun navigateToAutoReply() {
        // Passes the name of the active account's Android account as the navigation argument.
        findNavController().navigate(AccountSettingsNavDirections.actionToSettingsAutoReply(activityViewModel.getActiveAccount().getAndroidAccount()!!.name))
    }

    private fun navigateToHelp() {
        findNavController().navigate(AccountSettingsNavDirections.actionToSixthPage())
    }

    private fun onGalleryPhotoClicked() {
        context?.let {
            // Where the system photo picker exists it is limited to images and its result is then
            // cropped; otherwise the cropper itself opens with the gallery as its source. Nothing
            // happens if the fragment has no context.
            if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(it)) {
                pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } else {
                cropLauncher.launch(createCropRequest(imageSourceIncludeGallery = true))
            }
        }
    }

    private fun onTakePhotoClicked() {
        cropLauncher.launch(createCropRequest(imageSourceIncludeCamera = true))
    }

    private fun onLogoutClicked() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.sign_out))
            .setMessage(getString(R.string.are_you_sure_you_want_to_sign_out_of_this_account))
            .setPositiveButton(getString(R.string.sign_out_button)) { _, _ ->
                accountViewModel.logout()

                // tells the app widgets which account has logged out
                val intent = Intent()
                // The update action is sent only within this app's package, with the active
                // account id under "userLoggedOut".
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.setPackage(requireContext().packageName)
                intent.putExtra("userLoggedOut", activityViewModel.getActiveAccountId())
                requireActivity().sendBroadcast(intent)
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun onChangePhotoClicked() {
        // The action list depends on profilePhotoChanged and is passed to the bottom sheet as an
        // array; the picked action returns through the saved state handle observed in
        // setViewModelObservers.
        val profilePhotoActions = ProfilePhotoActions.buildActionItems(isProfilePhotoExist = profilePhotoChanged).toTypedArray()
        findNavController().navigate(AccountSettingsNavDirections.actionToBottomSheetDialog(profilePhotoActions))
    }

    private fun onDeleteProfilePhotoClicked() {
        profileViewModel.deleteProfilePhoto()
    }

    private fun bindProfileInfo() {
        binding.subtitleTextView.text = activityViewModel.getActiveAccountName()
        binding.titleTextView.text = activityViewModel.getActiveAccountId()
    }

    private fun updateMainSettingsItems(accountQuota: AccountQuota) {
        // Returns early if setupSettingsList has not yet set an adapter; in that case the quota is
        // picked up when the adapter is built, from accountInfo.value.
        val adapter = binding.itemList.adapter as? MainSettingsItemAdapter ?: return
        adapter.setAccountQuota(accountQuota)
        // Redraws every row, since the quota can affect any of them.
        adapter.notifyDataSetChanged()
    }

    private fun setupSettingsList(connectionState: ConnectionState) {
        binding.itemList.apply {
            val account = activityViewModel.getActiveAccount()
            adapter = MainSettingsItemAdapter(
                data = activityViewModel.getMainSettingsItems(account),
                listener = this@SettingsAccountFragment,
                connectionState = connectionState,
                isBusinessUser = account.isBusinessAccount(),
                isYaaniUser = account.isYaaniAccount(),
                quota = accountInfoViewModel.accountInfo.value ?: activityViewModel.getActiveAccountInfo(),
            )
            // This is called on every connection change; the divider is added only once.
            if (itemDecorationCount == 0) {
                addDivider(R.drawable.divider_line, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Looks up the active account to choose between the theme for Yaani accounts and the other
        // theme.
        val isYaaniAccount =
            accountManager.findAccountById(activityViewModel.getActiveAccountId())
                .isYaaniAccount()

        AppThemeManager.getThemeForAccount(isYaaniAccount).run {
            // Set in onCreate, before the fragment's view is inflated, so the layout is built with
            // the account's theme.
            activity?.setTheme(this)
        }
    }

    companion object
}
