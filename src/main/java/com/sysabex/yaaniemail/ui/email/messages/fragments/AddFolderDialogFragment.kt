/*
 * A full-screen dialog that takes a folder name and asks the activity-scoped MailListViewModel to
 * create the folder. onViewCreated wires up the close and confirm buttons and the input rules,
 * then observes folderCreateEvent. Every Failure or Success result shows a toast and navigates up,
 * which closes the dialog; Loading does nothing. The name is trimmed before it is sent, and its
 * length is capped by AppConfigRepository.maxNameLength.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.network.api.Result2 as Result
import app.result.FolderCreateState
import resources.ThemeStyles
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.DialogInputBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.safeExecute
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class AddFolderDialogFragment : DialogFragment() {

    private val binding: DialogInputBinding by viewBinding()
    /**
     * Scoped to the activity, so this dialog shares its MailListViewModel instance, and
     * folderCreateEvent, with other screens in the same activity.
     */
    private val viewModel: MailListViewModel by activityViewModel()

    private val appConfigRepository: AppConfigRepository by inject()


    private fun initViews() {
        with(binding) {

            // Handle close button
            dialogExit.setOnClickListenerWith {
                findNavController().navigateUp()
            }

            // Setup name input validation
            setupNameInput()

            // Handle confirm button
            button.setOnClickListenerWith {
                // Sends the trimmed text, so "  Work " becomes "Work". The outcome comes back
                // through folderCreateEvent, not from this call.
                viewModel.createFolder(dialogInput.getTextOrEmpty().trim())
            }
        }
    }

    private fun setupNameInput() {
        with(binding.dialogInput) {
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    safeExecute {
                        binding.dialogInput.clearError()
                        // Whitespace-only input such as "   " trims to empty and disables confirm.
                        // Any edit also clears an error shown on the field.
                        binding.button.isEnabled = !s?.trim().isNullOrBlank()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // Focusing the field clears any error, just as an edit does.
            editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    safeExecute {
                        binding.dialogInput.clearError()
                    }
                }
            }

            // Max length filter
            editText?.filters += InputFilter.LengthFilter(appConfigRepository.maxNameLength)
            // Single line
            editText?.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer is detached when the dialog's view is
        // destroyed.
        viewModel.folderCreateEvent.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Failure<*> -> {
                    showLongToast(StringResources.general_something_went_wrong)
                    findNavController().navigateUp()
                }

                is Result.Loading<*> -> {
                }

                is Result.Success<*> -> {
                    when (val state = result.data) {
                        is FolderCreateState.FolderCreated -> {
                            // Fills the localized template with the created folder's name.
                            showLongToast(String.format(getString(StringResources.folder_created_template), state.createdFolder.name))
                        }

                        FolderCreateState.Loading -> {
                            showLongToast(StringResources.general_loading)
                        }

                        FolderCreateState.Idle -> {
                            showLongToast(StringResources.folder_creation_canceled)
                        }

                        FolderCreateState.Failure -> {
                            showLongToast(StringResources.general_something_went_wrong)
                        }
                    }
                    findNavController().navigateUp()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    override fun getTheme(): Int {
        return ThemeStyles.full_screen_dark_dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout that the viewBinding delegate later binds as DialogInputBinding.
        return inflater.inflate(LayoutIds.dialog_input, container, false)
    }

}
