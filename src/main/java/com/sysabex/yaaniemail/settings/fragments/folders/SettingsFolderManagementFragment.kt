/*
 * Lets the user create, rename or delete a mail folder from one form, choosing edit mode when the
 * navigation argument carries a folder and create mode when it is null. Clicks read the input and
 * hand it to the view model. Results come back through three LiveData streams observed with the
 * view lifecycle. Each result is mapped to a snackbar or toast and, on success, a pop of the back
 * stack. A text watcher keeps the save button and clear icon in step with whether the input is
 * blank, and app config caps the name length.
 */
package com.sysabex.yaaniemail.settings.fragments.folders

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.getTextValue
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setOnSingleClick
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showKeyboard
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsFolderManagementBinding
import com.sysabex.yaaniemail.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.repository.folders.operations.DeleteFolderResult
import folderresult.AccountMasker
import folderresult.AddFolderState
import com.sysabex.yaaniemail.LayoutIds
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource
import snackbar.SnackbarEvent
import resources.StringRes

/**
 * The screen's mode is fixed by the managedFolder navigation argument: non-null means edit an
 * existing folder (rename or delete), null means create a new one.
 */
class SettingsFolderManagementFragment :
    BaseFragment(
        LayoutIds.fragmentSettingsFolderManagement
    ) {
    /**
     * Supplies the maximum folder name length that attachTextWatchers applies as an input filter.
     */
    private val appConfigRepository: AppConfigRepository by inject()
    /**
     * managedFolder is read twice in setupViews, and both reads must agree on null for save
     * handling and form setup to pick the same mode.
     */
    private val navArgs: SettingsFolderManagementFragmentArgs by
        navArgs()
    private val binding: FragmentSettingsFolderManagementBinding by viewBinding(
        CreateMethod.BIND,
    )
    /**
     * The calls made on the view model only start work, and all feedback arrives through the add,
     * rename and delete streams subscribed in observeViewModel.
     */
    private val viewModel: SettingsFoldersViewModel by viewModel()

    private fun setupSaveButton(managedFolder: EntityFolder?) {
        // The folder is captured when the button is set up, so a click always acts on the folder
        // from the navigation argument.
        binding.saveFolderNameChangeButton.setOnSingleClick { view -> onSaveClicked(managedFolder, view) }
    }

    private fun onSaveClicked(
        folder: EntityFolder?,
        view: View,
    ) {
        // Rename receives the raw text while create trims it, so " Work " is sent as " Work " for
        // a rename but as "Work" for a new folder.
        val newFolderName = binding.folderNameInput.getTextValue()
        if (folder != null) {
            renameFolder(folder, newFolderName)
        } else {
            createFolder(newFolderName)
        }
    }

    /**
     * In edit mode the delete button and clear handler are wired and the field is prefilled. In
     * create mode the delete button is hidden but keeps its layout space, because setInvisible is
     * used.
     */
    private fun setupFolderForm(managedFolder: EntityFolder?) {
        if (managedFolder != null) {
            with(binding.deleteFolderBtn) {
                setVisible()
                setOnSingleClick { onDeleteClicked(managedFolder, it) }
            }
            setupClearButton()

            // editText is nullable on the input layout, so each call is guarded and silently
            // skipped when it is absent.
            with(binding.folderNameInput.editText) {
                this?.setText(managedFolder.name)
                this?.selectEnd()
                this?.showKeyboard()
            }
        } else {
            binding.deleteFolderBtn.setInvisible()
            binding.folderNameInput.editText?.selectEnd()
        }
    }

    private fun onDeleteClicked(
        folder: EntityFolder,
        view: View,
    ) {
        // Deletion never happens on this click; it waits for the confirmation dialog's positive
        // button.
        showDeleteConfirmation(view.context, folder)
    }

    private fun setupClearButton() {
        // Called from form setup and from every text change, re-registering the listener each
        // time; the latest registration replaces the earlier one.
        binding.clearInputFoldernameImage.setOnSingleClick { onClearClicked(it) }
    }

    private fun onClearClicked(view: View) {
        binding.folderNameInput.clearText()
    }

    private fun createFolder(newFolderName: String) {
        // Empty-name detection is left to the view model, which reports it back as
        // AddFolderState.EmptyName.
        viewModel.addFolder(newFolderName.trim())
    }

    private fun showDeleteConfirmation(
        context: Context,
        folder: EntityFolder,
    ) {
        // The negative button has a null listener, so Cancel just dismisses the dialog without
        // calling the view model.
        MaterialAlertDialogBuilder(context)
            .setTitle(getString(StringRes.deleteFolderDialogTitle))
            .setPositiveButton(getString(StringRes.deleteFolderDialogConfirm)) { dialog, which ->
                deleteFolder(folder, dialog, which)
            }.setNegativeButton(getString(StringRes.cancel), null)
            .show()
    }

    private fun deleteFolder(
        folder: EntityFolder,
        dialog: DialogInterface?,
        which: Int,
    ) {
        // The dialog and which arguments are not used; the outcome arrives through the delete
        // result stream.
        viewModel.deleteFolder(folder)
    }

    private fun createFoldersObserver() =
        Observer<Resource<AddFolderState>> {
            // Loading is ignored, so nothing changes on screen while a request is running.
            when (it) {
                is Resource.Loading -> {
                }

                is Resource.Success ->
                    when (val state = it.data) {
                        is AddFolderState.Added -> {
                            // The localized template is formatted with the new folder's name, so a
                            // template with one %s and the name "Work" yields a message containing
                            // "Work".
                            val message = getString(StringRes.folderAddedMessage).format(state.folder.name)
                            requireView().showSnackbar(SnackbarEvent(message))
                            // The screen closes only on success, which keeps the form open after
                            // an error so the name can be corrected.
                            findNavController().popBackStack()
                        }

                        AddFolderState.EmptyName -> showToast(StringRes.emptyFolderNameError)
                        AddFolderState.Forbidden -> showToast(StringRes.folderForbiddenError)
                        AddFolderState.Unknown -> showToast(StringRes.addFolderError)
                    }

                is Resource.Error -> showToast(StringRes.addFolderError)
            }
        }

    /**
     * Handles delete results. The lint suppression covers formatting the deleted-folder message
     * with the folder name.
     */
    @SuppressLint("StringFormatMatches")
    private fun createFolderNameObserver() =
        Observer<Resource<DeleteFolderResult>> {
            when (it) {
                is Resource.Loading -> {
                }

                is Resource.Success ->
                    when (val state = it.data) {
                        is DeleteFolderResult.Deleted -> {
                            val message =
                                getString(StringRes.folderDeletedMessage).format(
                                    state.folder.name,
                                )
                            requireView().showSnackbar(SnackbarEvent(message))
                            findNavController().popBackStack()
                        }

                        DeleteFolderResult.Failed -> showToast(StringRes.deleteFolderError)
                    }

                is Resource.Error -> showToast(StringRes.deleteFolderError)
            }
        }

    private fun createFolderUpdateObserver() =
        Observer<Resource<AccountMasker>> {
            // Maps each rename outcome to its own toast, and only AccountMasker.Success closes the
            // screen.
            when (it) {
                is Resource.Loading -> {
                }

                is Resource.Success ->
                    when (val state = it.data) {
                        is AccountMasker.Success -> {
                            showToast(StringRes.folderRenamedMessage)
                            findNavController().popBackStack()
                        }

                        AccountMasker.Unchanged -> showToast(StringRes.emptyFolderNameError)
                        AccountMasker.Unauthorized -> showToast(StringRes.folderForbiddenError)
                        AccountMasker.NetworkError -> showToast(StringRes.networkError)
                        AccountMasker.Unknown -> showToast(StringRes.renameFolderError)
                    }

                is Resource.Error -> showToast(StringRes.addFolderError)
            }
        }

    private fun renameFolder(
        folder: EntityFolder,
        newFolderName: String,
    ) {
        // Only an exactly empty string is rejected here. A whitespace-only name passes on to the
        // view model, because this path does not trim.
        if (newFolderName.isEmpty()) {
            showToast(StringRes.folderNameRequired)
            return
        }

        // An unchanged name closes the screen without a request. The comparison is exact, so
        // "Work" to "work" still triggers a rename.
        if (folder.name == newFolderName) {
            findNavController().popBackStack()
            return
        }

        viewModel.renameFolder(folder, newFolderName)
    }

    /**
     * Must run before setupFolderForm, so that prefilling the name fires onTextChanged and sets
     * the initial button and icon state from the folder's name.
     */
    private fun attachTextWatchers() {
        with(binding) {
            folderNameInput.editText?.apply {
                addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {}

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {
                            // The qualified this is needed because, inside the anonymous
                            // TextWatcher, a plain this would refer to the watcher.
                            val fragment: Fragment = this@SettingsFolderManagementFragment
                            // Only touch the views while they exist and the fragment is created
                            if (fragment.view == null) {
                                AppLogger.log("Fragment $fragment is null, skipping.")
                                return
                            }
                            // Both the view check and the lifecycle check must pass before binding
                            // is touched, since the view-binding delegate reads from the
                            // fragment's view.
                            if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                binding.folderNameInput.clearError()
                                // Blank means empty or whitespace only, so "   " disables save and
                                // hides the clear icon, while "a" enables save and shows the icon.
                                binding.saveFolderNameChangeButton.isEnabled = !s.isNullOrBlank()
                                binding.clearInputFoldernameImage.isVisible = !s.isNullOrBlank()
                                setupClearButton()
                            } else {
                                AppLogger.log("Fragment $fragment is not started, skipping.")
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    },
                )

                // Only gaining focus clears the error. Losing focus returns at once, so an error
                // shown after leaving the field stays visible.
                setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) return@setOnFocusChangeListener
                    val fragment = this@SettingsFolderManagementFragment
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                        return@setOnFocusChangeListener
                    }
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        binding.folderNameInput.clearError()
                    } else {
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                    }
                }

                // += appends to the existing filters instead of replacing them, so filters set
                // elsewhere stay in force alongside the length cap.
                filters += InputFilter.LengthFilter(appConfigRepository.getMaxFolderNameLength())
                // A text class without the multi-line flag keeps the field to a single line.
                inputType = EditorInfo.TYPE_CLASS_TEXT
            }
        }
    }

    override fun setupViews(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Delegates to the base class's view-created handling before wiring this screen's
        // listeners.
        super.onFragmentViewCreated(view, savedInstanceState)
        attachTextWatchers()
        setupSaveButton(navArgs.managedFolder)
        setupFolderForm(navArgs.managedFolder)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again when the view is recreated.
     */
    override fun observeViewModel(): Unit =
        with(viewModel) {
            getAddFolderResult().observe(viewLifecycleOwner, createFoldersObserver())
            getRenameFolderResult().observe(viewLifecycleOwner, createFolderUpdateObserver())
            getDeleteFolderResult().observe(viewLifecycleOwner, createFolderNameObserver())
        }
}
