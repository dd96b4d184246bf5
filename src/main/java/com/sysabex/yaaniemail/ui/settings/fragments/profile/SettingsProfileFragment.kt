/*
 * Loads the active account's profile settings (name, signature, birth date) into a form, saves the
 * edited values through the profile view model, and starts the account-closing flow. Settings
 * arrive through settingsLiveData into onGetSettingsResponse, which fills the form. The Save
 * button reads the form back and calls updateAccountProfile, and the save's progress and outcome
 * return through the save-result observer. The birth date is held in the birthDate and
 * birthDateDeleted fields rather than in the field's text. Touching the field opens either a date
 * picker or a bottom sheet, whose choice returns through this destination's saved state. Tapping
 * the title leads to a confirm dialog and then a password dialog, whose fragment result triggers
 * checkPassword; password-check and close-account outcomes are reported only by toasts.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.profile

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.data.results.CheckPasswordRestResult
import com.sysabex.yaaniemail.data.results.CloseAccountRestResult
import com.sysabex.yaaniemail.databinding.FragmentSettingsProfileBinding
import com.sysabex.yaaniemail.extensions.clearInputFocus
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.navigate
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setNoSuggestions
import com.sysabex.yaaniemail.extensions.setTextIfChanged
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showShortToast
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.profile.models.BirthDateActions
import com.sysabex.yaaniemail.ui.settings.fragments.profile.viewmodel.SettingsProfileViewModel
import com.sysabex.yaaniemail.utils.extensions.htmlToSpanned
import com.sysabex.yaaniemail.utils.extensions.intToBoolean
import com.sysabex.yaaniemail.widgets.spinnerdatepicker.DatePickerDialogBuilder
import profile.BirthDate
import app.network.api.Result2
import network.Result
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import events.AnalyticsEvents
import events.EventBus
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import dialogs.ProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.AccountUpdateState

/**
 * The layout id given to BaseBindingFragment is the view that the CreateMethod.BIND binding
 * delegate binds to; bindViews and setViewModelObservers are overrides that the base class drives.
 */
class SettingsProfileFragment : BaseBindingFragment(LayoutIds.fragment_settings_profile) {

    private val analyticsLogger: AnalyticsLogger by inject()

    // activity scoped viewmodel
    private val activityViewModel: SettingsActivityViewModel by activityViewModel()
    /**
     * Fragment-scoped view model for load, save, password check and closing; the activity-scoped
     * one above only supplies the active account id for events and dialog text.
     */
    private val profileViewModel by viewModel<SettingsProfileViewModel>()

    private val binding: FragmentSettingsProfileBinding by viewBinding(CreateMethod.BIND)
    /**
     * Created on first use, which is the settings Loading result; because it takes
     * viewLifecycleOwner, its first use must come after the view exists.
     */
    private val progressDialog by lazy {
        ProgressDialog(requireContext(), viewLifecycleOwner, StringResources.settings_loading)
    }

    /**
     * The picked or loaded date, or null when none is set or after a delete; month follows
     * Calendar's 0-based numbering.
     */
    private var birthDate: BirthDate? = null
    /**
     * True only from a delete until the next setBirthDate, and it makes getBirthDateValue return
     * an empty string instead of null.
     */
    private var birthDateDeleted: Boolean = false

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // Registers the button with the progress-button library so the later showProgress and
        // hideProgress calls on it can update its look.
        bindProgressButton(binding.btnSave)
        binding.btnSave.setOnClickListener {
            // Hiding the keyboard and moving focus off the inputs happen before saveProfile reads
            // the field values.
            view.hideKeyboard()
            clearFormFocus()
            saveProfile()
        }
        // Depends only on account type from the view model, so it is set once when the views are
        // bound.
        updateDeleteVisibility()
        setupBirthDateField()
        binding.titleTextView.setOnClickListener {
            showDeleteConfirmDialog()
        }
    }

    /**
     * True if a date is held, the field shows text, or the date was just deleted. Example: after
     * clearBirthDate, birthDate is null and the text is empty, but birthDateDeleted is true, so
     * this returns true and a touch opens the actions sheet instead of the picker.
     */
    private fun isBirthDateInputValid(): Boolean {
        return birthDate != null || !binding.phoneEdit.getTextOrEmpty()
            .isBlank() || birthDateDeleted
    }

    // viewModel Observers
    override fun setViewModelObservers() {

        with(profileViewModel) {
            this.profileUpdateResult.observe(viewLifecycleOwner, createSaveResultObserver())
            this.settingsLiveData.observe(viewLifecycleOwner) {
                onGetSettingsResponse(it)
            }
            observeCheckPasswordResult()
            observeCloseAccountResult()
        }

        // Reads this destination's own back-stack entry, the same entry the bottom sheet writes
        // its pick into, so the pick reaches this observer once the sheet closes.
        val savedStateHandle = findNavController().getBackStackEntry(ViewIds.settingsProfileFragment).savedStateHandle
        savedStateHandle
            .getLiveData<BottomSheetActionItem?>("selectedBottomSheetItem").observe(viewLifecycleOwner) { item ->
            // Handled once: cleared (not removed, which would detach this LiveData from later picks)
            // so a recreated view is not handed the same item again.
            if (item == null) return@observe
            savedStateHandle["selectedBottomSheetItem"] = null
            // Maps the picked item back to an action by matching string resource ids; an item that
            // matches no entry falls into the empty else branch.
            when (BirthDateActions.values().find { it.stringRes == item.stringRes }) {
                BirthDateActions.SHOW_PICKER -> {
                    showDatePicker()
                }
                BirthDateActions.DELETE_SELECTED_DATE -> {
                    clearBirthDate()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Loading disables the save button and shows its progress; Success and Failure both restore it
     * before any toast.
     */
    private fun createSaveResultObserver(): Observer<Result2<AccountUpdateState>> {
        return Observer { result ->
            when (result) {
                is Result2.Loading -> {
                    showButtonProgress()
                }
                is Result2.Success<AccountUpdateState> -> {
                    hideSaveProgress()
                    // Only Cancelled also posts the user-info-changed event and logs analytics;
                    // Idle shows the same profile_updated text without them, and Error shows the
                    // failure text.
                    when (result.data) {
                        is AccountUpdateState.Cancelled -> {
                            showShortToast(StringResources.profile_updated)
                            EventBus.post(
                                AnalyticsEvents.UserInfoChangedEvent(
                                    activityViewModel.getActiveAccountId()
                                )
                            )
                            analyticsLogger.logEvent(AnalyticsEvent.USER_INFO_CHANGED)
                        }
                        is AccountUpdateState.Error -> {
                            showLongToast(StringResources.profile_update_failed)
                        }
                        is AccountUpdateState.Idle -> {
                            showLongToast(StringResources.profile_updated)
                        }
                    }
                }
                is Result2.Failure -> {
                    hideSaveProgress()
                    showLongToast(StringResources.profile_update_failed)
                }
            }
        }
    }

    /**
     * A failure closes the screen with navigateUp, since nothing editable was loaded.
     */
    private fun onGetSettingsResponse(result: Result<SettingsResponse>) {
        when (result) {
            is Result.Loading -> progressDialog.show()
            is Result.Success<SettingsResponse> -> {
                progressDialog.dismiss()

                binding.nameEdit.setTextIfChanged(result.data.name)
                showNameErrorIfInvalid(result.data.enableNameModification)

                // The signature comes from the view model, not from this response, and falls back
                // to a default that depends on the account type.
                binding.bioEdit.setPlainTextChars(getSignatureText())

                // A null or empty date leaves the held birth date as it is; any other string goes
                // through setBirthDateFromString.
                result.data.birthDate?.let { birthDateString ->
                    if (birthDateString.isNotEmpty()) {
                        setBirthDateFromString(birthDateString)
                    }
                }
            }
            is Result.Failure -> {
                progressDialog.dismiss()
                showLongToast(StringResources.settings_load_failed)
                findNavController().navigateUp()
            }
        }
    }

    private fun saveProfile() {
        // plainTextChars takes the bio field's plain text, the same form setPlainTextChars wrote
        // on load.
        val signatureText = binding.bioEdit.plainTextChars

        // The date argument may be null, empty or an api string, as decided by getBirthDateValue.
        profileViewModel.updateAccountProfile(
            binding.nameEdit.getTextOrEmpty(),
            getBirthDateValue(),
            signatureText
        )
    }

    /**
     * The picker opens on the held date, or else on today's month and day 25 years back, and is
     * limited to a range from 120 years back to today. Example: if the current year is Y and no
     * date is held, the default year is Y-25 and the minimum is year Y-120, month 0, day 1, where
     * month 0 is January in Calendar's numbering.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        DatePickerDialogBuilder().apply {
            context(activity)
            callback { _, year, month, day ->
                setBirthDate(year, month, day)
            }
            spinnerTheme(StyleResources.SpinnerDatePickerTheme)
            cancelable(true)
            canceledOnTouchOutside(true)
        }.run {
            defaultDate(
                birthDate?.year ?: (calendar.get(Calendar.YEAR) - 25),
                birthDate?.month ?: calendar.get(Calendar.MONTH),
                birthDate?.day ?: calendar.get(Calendar.DAY_OF_MONTH)
            )
            maxDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            minDate(calendar.get(Calendar.YEAR) - 120, 0, 1)
        }.build().show()
    }

    /**
     * Clearing the deleted flag here means a later save sends this date rather than an empty
     * string; the display text comes from BirthDate, not from the raw numbers.
     */
    private fun setBirthDate(year: Int, month: Int, day: Int) {
        birthDate = BirthDate(year, month, day)
        binding.phoneEdit.setTextIfChanged(birthDate?.displayText ?: "")
        birthDateDeleted = false
    }

    /**
     * Parses with the default locale and passes Calendar's 0-based month on, matching what the
     * picker callback gives. Example: "1990-04-15" gives setBirthDate(1990, 3, 15). A
     * ParseException is swallowed, so any date already held stays in place.
     */
    private fun setBirthDateFromString(birthDateString: String) {
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = dateFormat.parse(birthDateString)
            val calendar = Calendar.getInstance()
            date?.let {
                calendar.time = it
                setBirthDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }
        } catch (_: ParseException) {
        }
    }

    /**
     * Offers every BirthDateActions entry; the chosen item comes back through the
     * selectedBottomSheetItem saved-state key observed in setViewModelObservers.
     */
    private fun showBirthDateActions() {
        findNavController().navigate(
            ProfileNavDirections.factory.actionToBottomSheet(
                BirthDateActions.toActionItems().toTypedArray()
            )
        )
    }

    /**
     * Email accounts always send null; a deleted date sends an empty string; otherwise the held
     * date's apiValue is sent when isBirthDateInputValid passes, and null when it fails.
     */
    private fun getBirthDateValue(): String? {
        return when {
            profileViewModel.isEmailAccount() -> {
                null
            }
            birthDateDeleted -> {
                ""
            }
            else -> {
                if (isBirthDateInputValid()) {
                    // isBirthDateInputValid can be true from non-blank field text alone while
                    // birthDate is null, and then null is returned.
                    birthDate?.apiValue
                } else {
                    null
                }
            }
        }
    }

    /**
     * The field is only a trigger: it shows a birth-date icon at its end, and its text changes
     * only through setBirthDate, clearBirthDate or the loaded settings.
     */
    private fun setupBirthDateField() {
        binding.phoneEdit.editText?.let { editText ->
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, DrawableRes.ic_birth_date, 0
            )
            editText.setNoSuggestions()
            editText.isFocusable = true
            // On release, a field that already holds a date (or a deletion) offers the actions
            // sheet, and an empty one opens the picker directly.
            editText.setOnTouchListener { _, event ->
                if (event.action == android.view.MotionEvent.ACTION_UP) {
                    if (isBirthDateInputValid()) {
                        showBirthDateActions()
                    } else {
                        showDatePicker()
                    }
                }
                // Returning false leaves the touch to the view's normal handling, so the field
                // still takes focus.
                false
            }
            // typed keys open the picker instead of editing the text
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    // Back is not consumed, so it still reaches the normal back handling.
                    return@setOnKeyListener false
                }
                if (event.action == android.view.KeyEvent.ACTION_UP) {
                    showDatePicker()
                }
                // Consuming every key except back means typed input never reaches the text. The
                // field's value therefore only changes through the picker or delete.
                true
            }
        }
    }

    /**
     * Only accounts that pass isYaaniAccount keep the birth-date field and bottom layout; email
     * accounts and every other type hide both.
     */
    private fun updateDeleteVisibility() {
        when {
            profileViewModel.isEmailAccount() -> {
                binding.phoneEdit.setGone()
                binding.bottomLayout.setGone()
            }
            profileViewModel.isYaaniAccount() -> {
            }
            else -> {
                binding.phoneEdit.setGone()
                binding.bottomLayout.setGone()
            }
        }
    }

    /**
     * The verify dialog's message is filled with the active account id.
     */
    private fun showVerifyPasswordPopup() {
        findNavController().navigate(
            ProfileNavDirections.factory.actionToVerifyPassword(
                getString(StringResources.delete_account_title),
                String.format(
                    getString(StringResources.verify_password_message),
                    activityViewModel.getActiveAccountId()
                )
            )
        )

        // Registered after navigating, on each call; the dialog's result carries the entered
        // password under "data", and a missing value leads to no check. A new listener for the
        // same request key replaces the previous one.
        setFragmentResultListener("VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("data")
                ?.let {
                    profileViewModel.checkPassword(it)
                }
        }
    }

    private fun showDeleteConfirmDialog() {
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(StringResources.delete_account_title))
        // The account id is wrapped in bold tags, and htmlToSpanned turns them into styling; the
        // positive button continues to password verification, while the negative one only
        // dismisses.
        val dialogValue = String.format(
            getString(StringResources.delete_account_confirm_message),
            "<b>${activityViewModel.getActiveAccountId()}</b>"
        )
        dialog
            .setMessage(
                dialogValue.htmlToSpanned()
            )
            .setPositiveButton(getString(StringResources.delete_account_positive)) { _, _ ->
                showVerifyPasswordPopup()
            }
            .setNegativeButton(getString(StringResources.cancel), null)
            .show()
    }

    /**
     * Marks a deletion instead of only emptying the field, so the next save sends an empty string
     * and isBirthDateInputValid stays true.
     */
    private fun clearBirthDate() {
        birthDate = null
        birthDateDeleted = true
        binding.phoneEdit.clearText()
    }

    /**
     * Only non-Valid outcomes and failures produce a toast; Loading and Valid do nothing here.
     */
    private fun observeCheckPasswordResult() {
        profileViewModel.checkPasswordResult.observe(
            viewLifecycleOwner,
            Observer { result ->
                when (result) {
                    is Result2.Loading -> {
                    }
                    is Result2.Success -> {
                        when (result.data) {
                            CheckPasswordRestResult.Valid -> {
                            }
                            CheckPasswordRestResult.Unknown -> {
                                showLongToast(getString(StringResources.unknown_error))
                            }
                            CheckPasswordRestResult.Expired -> {
                                showLongToast(getString(StringResources.password_expired))
                            }
                            CheckPasswordRestResult.Locked -> {
                                showLongToast(StringResources.generic_error)
                            }
                            CheckPasswordRestResult.Invalid -> {
                                showLongToast(getString(StringResources.account_operation_failed))
                            }
                        }
                    }
                    is Result2.Failure -> {
                        showLongToast(StringResources.generic_error)
                    }
                }
            }
        )
    }

    /**
     * Pending, Closed, Loading and any value not listed show nothing; Unknown, Expired, Failed and
     * failures each show an error toast.
     */
    private fun observeCloseAccountResult() {
        profileViewModel.closeAccountResult.observe(
            viewLifecycleOwner,
            Observer { result ->
                when (result) {
                    is Result2.Loading -> {
                    }
                    is Result2.Success -> {
                        when (result.data) {
                            CloseAccountRestResult.Pending -> {
                            }
                            CloseAccountRestResult.Unknown -> {
                                showLongToast(getString(StringResources.unknown_error))
                            }
                            CloseAccountRestResult.Expired -> {
                                showLongToast(StringResources.generic_error)
                            }
                            CloseAccountRestResult.Closed -> {
                            }
                            CloseAccountRestResult.Failed -> {
                                showLongToast(getString(StringResources.account_operation_failed))
                            }
                            else -> {
                            }
                        }
                    }
                    is Result2.Failure -> {
                        showLongToast(StringResources.generic_error)
                    }
                }
            }
        )
    }

    private fun clearFormFocus() {
        binding.nameEdit.clearFocus()
        binding.bioEdit.clearFocus()
        // Requesting focus on topLayout moves focus off the two text inputs.
        binding.topLayout.requestFocus()
    }

    /**
     * The int flag is turned into a Boolean with intToBoolean, and when it is false
     * clearInputFocus is applied to the name field; no error is set here.
     */
    private fun showNameErrorIfInvalid(isNameModificationEnabled: Int) {
        if (isNameModificationEnabled.intToBoolean().not()) {
            binding.nameEdit.clearInputFocus()
        }
    }

    private fun getSignatureText(): String {
        // A null from getSignature selects the default text; an empty string is kept as it is.
        return profileViewModel.getSignature() ?: getDefaultSignature()
    }

    private fun getDefaultSignature(): String {
        return if (profileViewModel.isEmailAccount()) getString(StringResources.default_signature_email_account)
        else getString(StringResources.default_signature)
    }

    /**
     * Paired with hideSaveProgress: the save observer calls this on Loading and the other on both
     * Success and Failure, which also keeps startLoading and stopLoading in step.
     */
    private fun showButtonProgress() {
        startLoading()
        with(binding.btnSave) {
            showProgress {
                buttonTextRes = StringResources.saving
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    private fun hideSaveProgress() {
        stopLoading()
        with(binding.btnSave) {
            hideProgress(StringResources.save)
            isEnabled = true
        }
    }
}
