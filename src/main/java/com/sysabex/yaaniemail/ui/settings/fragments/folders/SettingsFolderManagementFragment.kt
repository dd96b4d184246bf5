/*
 * Edits one mail folder's name, or creates a new folder when the navigation arguments carry no
 * folder id. bindViews wires the name field and save button, then asks the view model to load the
 * folder if an id is present. The folder observer stores the loaded folder in `folder`, shows the
 * delete control and fills the field. The save button reads `folder` to choose between rename
 * (set) and create (null). The create, rename and delete results come back as observed LiveData,
 * and each success shows a toast and pops this screen off the back stack.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.folders

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.databinding.FragmentSettingsFolderManagementBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.setVisibleWithFade
import com.sysabex.yaaniemail.extensions.showKeyboard
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.operations.DeleteFolderResult
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.network.api.Result2 as Result
import app.result.FolderCreateState
import app.result.FolderRenameResult

class SettingsFolderManagementFragment :
    BaseBindingFragment(LayoutIds.fragmentSettingsFolderManagement) {

    private val binding by viewBinding<FragmentSettingsFolderManagementBinding>()

    private val viewModel by viewModel<SettingsFoldersViewModel>()
    private val appConfigRepository: AppConfigRepository by inject()
    private val args: SettingsFolderManagementFragmentArgs by navArgs()

    /**
     * Stays null until the folder observer receives a Success, so a save tap takes the create path
     * until then.
     */
    private var folder: EntityFolder? = null
    /**
     * Copied from the navigation arguments, and null means new-folder mode.
     */
    private var folderId: String? = null

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        setupNameInput()
        setupSaveButton()
        this.folderId = args.managedFolderId
        // Loading runs only for an existing folder, and the answer arrives through folderLiveData.
        folderId?.let { viewModel.getFolder(it) }
        setupNewFolderMode(folderId)
    }

    override fun setViewModelObservers() {
        with(viewModel) {
            folderLiveData.observe(viewLifecycleOwner, getFolderObserver())
            createFolderEvent.observe(viewLifecycleOwner, getCreateFolderObserver())
            renameFolderEvent.observe(viewLifecycleOwner, getRenameObserver())
            deleteFolderEvent.observe(viewLifecycleOwner, getDeleteObserver())
        }
    }

    /**
     * A failed load pops the screen, since there is no folder to rename or delete.
     */
    private fun getFolderObserver() = Observer<Result<EntityFolder>> { result ->
        when (result) {
            is Result.Failure -> {
                showLongToast(StringResources.folderLoadError)
                findNavController().popBackStack()
            }

            is Result.Loading -> Unit
            is Result.Success -> {
                this.folder = result.data
                // backButton is hidden in new-folder mode and is shown here as the delete trigger,
                // opening the confirmation for the loaded folder.
                binding.backButton.setVisibleWithFade()
                binding.backButton.setOnClickListenerWith { view ->
                    showDeleteConfirmation(view.context, result.data)
                }
                setupClearButton()
                // setText fires the watcher from setupNameInput, so a non-blank loaded name
                // enables save and shows the clear icon.
                binding.nameInputLayout.editText?.run {
                    setText(result.data.name)
                    focusEditText(this)
                    showKeyboard()
                }
            }
        }
    }

    /**
     * Each rename state maps to its own toast, and only FolderRenamed leaves the screen, so the
     * user can retry after the other states.
     */
    private fun getRenameObserver() = Observer<Result<FolderRenameResult>> {
        when (it) {
            is Result.Failure -> showLongToast(StringResources.folderOperationFailed)
            is Result.Loading -> Unit
            is Result.Success -> when (val successData = it.data) {
                FolderRenameResult.FolderRenameDismissed -> {
                    showLongToast(StringResources.folderRenameDismissed)
                }

                FolderRenameResult.FolderRenameFailure -> {
                    showLongToast(StringResources.folderRenameFailed)
                }

                FolderRenameResult.FolderRenameIdle -> {
                    showLongToast(StringResources.folderOperationNotice)
                }

                FolderRenameResult.FolderRenameLoading -> {
                    showLongToast(StringResources.folderOperationHint)
                }

                is FolderRenameResult.FolderRenamed -> {
                    showLongToast(StringResources.folderRenamed)
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Creation states each show a toast, and only FolderCreated pops back.
     */
    private fun getCreateFolderObserver() = Observer<Result<FolderCreateState>> {
        when (it) {
            is Result.Success -> when (val successData = it.data) {
                is FolderCreateState.FolderCreated -> {
                    // The format string receives the created folder's name, so creating "Work"
                    // shows that name in the toast.
                    showLongToast(
                        getString(StringResources.folderCreatedFormat)
                            .format(successData.createdFolder.name)
                    )
                    findNavController().popBackStack()
                }

                // Only FolderCreated leaves the screen, so after any other state the user stays on
                // the form.
                FolderCreateState.Loading -> showLongToast(StringResources.folderOperationNotice)
                FolderCreateState.Idle -> showLongToast(StringResources.folderOperationHint)
                FolderCreateState.Failure -> showLongToast(StringResources.folderOperationFailed)
            }

            is Result.Loading -> Unit
            is Result.Failure -> showLongToast(StringResources.folderOperationFailed)
        }
    }

    private fun getDeleteObserver() = Observer<Result<DeleteFolderResult>> {
        when (it) {
            is Result.Failure -> showLongToast(StringResources.folderDeleteFailed)
            is Result.Loading -> Unit
            is Result.Success -> when (val successData = it.data) {
                is DeleteFolderResult.FolderDeleted -> {
                    // The toast names the deleted folder taken from the result, not the name in
                    // the field.
                    showLongToast(
                        getString(StringResources.folderDeletedFormat)
                            .format(successData.deletedFolder.name)
                    )
                    findNavController().popBackStack()
                }

                // NotDeleted shows the same toast as a transport Failure.
                DeleteFolderResult.NotDeleted -> showLongToast(StringResources.folderDeleteFailed)
            }
        }
    }

    /**
     * An empty name shows a toast, and a name equal to the current one pops back without calling
     * the view model. For example, "Work" saved as "Work" just returns, while "Work " is compared
     * untrimmed and so counts as a new name.
     */
    private fun renameFolder(folder: EntityFolder, name: String) {
        if (name.isEmpty()) {
            showLongToast(StringResources.folderNameEmpty)
        } else if (folder.name == name) {
            findNavController().popBackStack()
        } else {
            viewModel.renameFolder(folder, name)
        }
    }

    private fun createFolder(name: String) {
        // Only creation trims, so "  Drafts " is sent as "Drafts".
        viewModel.createFolder(name.trim())
    }

    private fun showDeleteConfirmation(context: Context, folder: EntityFolder) {
        // Deletion runs only from the positive button. The negative button has no listener and
        // only dismisses the dialog.
        AlertDialogBuilder(context)
            .setTitle(getString(StringResources.deleteFolderDialogTitle))
            .setPositiveButton(getString(StringResources.deleteFolderConfirm)) { _, _ ->
                viewModel.deleteFolder(folder)
            }.setNegativeButton(getString(StringResources.cancel), null)
            .show()
    }

    // Without a folder id a new folder is being created, so there is nothing to delete.
    private fun setupNewFolderMode(folderId: String?) {
        if (folderId == null) {
            binding.backButton.setVisible(false)
            binding.nameInputLayout.editText?.let { focusEditText(it) }
        }
    }

    /**
     * Assigning the listener again replaces the previous one, so repeated calls from the text
     * watcher leave a single handler.
     */
    private fun setupClearButton() {
        binding.closeIcon.setOnClickListenerWith {
            binding.nameInputLayout.clearText()
        }
    }

    private fun setupNameInput() {
        // The clear button's word, shown and hidden with it.
        val closeWord = ViewCompat.requireViewById<View>(binding.root, R.id.folder_management_close_word)
        // All setup is skipped if the layout has no edit text.
        binding.nameInputLayout.editText?.run {
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    // These guards keep the watcher from touching binding after the fragment's
                    // view is gone or the lifecycle is below CREATED. Callbacks can still arrive
                    // then, because the listener outlives nothing but the edit text.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (view == null) {
                            AppLogger.warn("Fragment ${this@SettingsFolderManagementFragment} is null, skipping.")
                            return
                        }
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            AppLogger.warn("Fragment ${this@SettingsFolderManagementFragment} is not started, skipping.")
                            return
                        }
                        // Typing removes any error shown earlier on the field.
                        binding.nameInputLayout.clearError()
                        // Blankness is judged after trimming. "   " disables save and hides the
                        // clear icon, while " a" enables both.
                        binding.saveButton.isEnabled = !s?.trim().isNullOrBlank()
                        binding.closeIcon.isVisible = !s?.trim().isNullOrBlank()
                        // The clear word follows the icon's visibility, so the two appear
                        // together.
                        closeWord.isVisible = binding.closeIcon.isVisible
                        setupClearButton()
                    }

                    override fun afterTextChanged(s: Editable?) {}
                }
            )
            // Gaining focus also clears a lingering error, with the same guards as the watcher.
            // Losing focus does nothing.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (view == null) {
                        AppLogger.warn("Fragment ${this@SettingsFolderManagementFragment} is null, skipping.")
                        return@setOnFocusChangeListener
                    }
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        AppLogger.warn("Fragment ${this@SettingsFolderManagementFragment} is not started, skipping.")
                        return@setOnFocusChangeListener
                    }
                    binding.nameInputLayout.clearError()
                }
            }

            // The length filter is added to the existing filters rather than replacing them, and
            // it caps input at the configured maximum, so longer pasted text is cut to that
            // length.
            filters += InputFilter.LengthFilter(appConfigRepository.maxNameLength)
            // A single-line text input type, with no multi-line flag.
            inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /** Puts the cursor at the end of the name and focuses the field. */
    private fun focusEditText(editText: android.widget.EditText) {
        editText.requestFocus()
        editText.setSelection(editText.text.length)
    }

    private fun setupSaveButton() {
        // The choice is made at tap time from `folder`, so it follows whichever load result
        // arrived last.
        binding.saveButton.setOnClickListenerWith {
            val folder = this.folder
            // The raw text goes through untrimmed. renameFolder compares it as typed, and
            // createFolder trims it.
            val name = binding.nameInputLayout.getTextOrEmpty()
            if (folder != null) {
                renameFolder(folder, name)
            } else {
                createFolder(name)
            }
        }
    }
}
