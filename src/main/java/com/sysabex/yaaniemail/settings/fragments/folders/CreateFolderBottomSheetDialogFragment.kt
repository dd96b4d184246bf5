/*
 * A bottom sheet that takes a new folder name, sends the trimmed name to a Koin view model and
 * closes once the view model reports an outcome. The text field's listeners clear the error and
 * switch the create button on and off as the user types. The input length is capped by a limit
 * read from app config. observeState turns each Resource from addFolderResult into a message and
 * navigates up, so one sheet handles one create attempt. The view binding reads the layout
 * inflated in onCreateView, so the listeners and the observer are set up only after onViewCreated.
 */
package com.sysabex.yaaniemail.settings.fragments.folders

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.BottomSheetCreateFolderBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.readText
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import folderresult.FolderOperationResult
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resource.Resource

class CreateFolderBottomSheetDialogFragment : BaseBottomSheetFragment() {

    /**
     * BIND mode binds to the view returned from onCreateView rather than inflating its own, so
     * that method must inflate the matching bottom_sheet_create_folder layout.
     */
    private val binding by viewBinding<BottomSheetCreateFolderBinding>(CreateMethod.BIND)
    private val appConfigs by inject<AppConfigRepository>()
    private val args by navArgs<FolderArgumentsProvider>()
    /**
     * The navigation argument's parameter is passed to the view model's constructor through Koin,
     * so the view model is built from the same parameter the navigation supplied.
     */
    private val viewModel by viewModel<SettingsFoldersViewModel> {
        parametersOf(args.parameter)
    }

    override fun getTheme(): Int = R.style.App_Dialog_BottomSheet

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        // The theme comes from getTheme, so the sheet uses the App_Dialog_BottomSheet style.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_create_folder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        observeState()
    }

    private fun setupListeners() {
        binding.close.setOnSafeClickListener {
            findNavController().navigateUp()
        }

        setupNameInput()
        binding.btnCreateFolder.setOnSafeClickListener {
            // The name is trimmed before it is sent, so "  Work " is passed as "Work".
            viewModel.addFolder(binding.tilCreateFolder.readText().trim())
        }
    }

    private fun setupNameInput() = with(binding) {
        tilCreateFolder.editText?.also { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Typing can fire after the view is destroyed. The binding needs a live view,
                    // so the handler logs and returns when there is no view or the lifecycle is
                    // below CREATED.
                    val fragment = this@CreateFolderBottomSheetDialogFragment
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                        return
                    }
                    if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                        return
                    }

                    binding.tilCreateFolder.clearError()
                    // Null or whitespace-only text disables the button: "   " trims to empty and
                    // gives false, while " a" gives true.
                    binding.btnCreateFolder.isEnabled = charSequence?.trim()?.isNotBlank() == true
                }

                override fun afterTextChanged(editable: Editable?) = Unit
            })

            // Gaining focus also clears any error shown on the field, and it uses the same view
            // and lifecycle guards as the text watcher.
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    val fragment = this@CreateFolderBottomSheetDialogFragment
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                        return@setOnFocusChangeListener
                    }
                    if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                        return@setOnFocusChangeListener
                    }
                    binding.tilCreateFolder.clearError()
                }
            }

            // The += appends to the field's existing filters instead of replacing them, so extra
            // characters past the configured maximum are dropped as they are typed.
            editText.filters += InputFilter.LengthFilter(appConfigs.folderNameMaxLength())
            editText.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun observeState() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed. Loading is
        // ignored, while Error shows a generic message and closes the sheet.
        viewModel.addFolderResult.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Resource.Error -> {
                    (requireActivity() as AppCompatActivity).showMessage(R.string.unknown_error_message)
                    findNavController().navigateUp()
                }

                is Resource.Loading -> return@observe
                is Resource.Success -> {
                    when (val data = state.data) {
                        is FolderOperationResult.DuplicateName -> {
                            // The name of the folder that already exists fills the format
                            // placeholder in the localized message.
                            val message = String.format(
                                getString(R.string.an_email_folder_with_the_name_xxx_already_exists),
                                data.folder.name,
                            )
                            (requireActivity() as AppCompatActivity).showMessage(message)
                        }

                        FolderOperationResult.NetworkUnavailable -> {
                            (requireActivity() as AppCompatActivity).showMessage(R.string.no_internet_connection)
                        }

                        FolderOperationResult.ServerError -> {
                            (requireActivity() as AppCompatActivity).showMessage(R.string.an_unexpected_server_error_has_occurred_please_try_again_later)
                        }

                        FolderOperationResult.UnknownError -> {
                            (requireActivity() as AppCompatActivity).showMessage(R.string.unknown_error_message)
                        }
                    }

                    // Every Success outcome closes the sheet after its message, including a
                    // duplicate name, so the user must reopen the sheet to try another name.
                    findNavController().navigateUp()
                }
            }
        }
    }
}
