/*
 * Walks the user through granting this app device admin rights and setting a device password, and
 * returns RESULT_OK once the view model reports the password as complex. onCreate calls setView,
 * which picks the first screen and starts observing the view model's PinLockFlowStatus. The single
 * button either launches the admin consent screen, whose result reaches onDeviceAdminResult, or
 * opens the system set-password screen, whose result reaches onActivityResult. Those results ask
 * the view model to start or evaluate the flow, and each new status redraws the four text views
 * and rebinds the button.
 */
package com.sysabex.yaaniemail.ui.start.activities

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.viewmodels.PinLockViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.ActivityPinLockControlBinding
import com.sysabex.yaaniemail.di.getDeviceAdminComponent
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.start.enums.PinLockFlowStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class PinLockControlActivity : BaseActivity(layoutID = R.layout.activity_pin_lock_control) {
    private val binding by viewBinding<ActivityPinLockControlBinding>(R.id.pinLockRoot)
    private val viewModel by viewModel<PinLockViewModel>()
    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * reaches STARTED; only the later launch call happens on a button tap.
     */
    private val deviceAdminLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onDeviceAdminResult
    )

    private fun createDeviceAdminIntent() =
        Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).apply {
            putExtra(
                DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                getDeviceAdminComponent(this@PinLockControlActivity)
            )
            putExtra(
                DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                getString(R.string.device_admin_explanation)
            )
        }

    private fun observeLiveDatas() {
        // Observing with the activity as owner delivers statuses only while it is at least
        // started, and a status already held is delivered on start, replacing the screen setView
        // drew.
        viewModel.getFlowStatus().observe(this) {
            when (it) {
                // Opens the admin consent screen at once, without waiting for a button tap.
                PinLockFlowStatus.ADMIN_PERMISSION_REQUIRED -> requestPermission()

                PinLockFlowStatus.SET_PIN_LOCK_INFO_UI -> showTitleAndContent(
                    getString(R.string.pin_lock_info),
                    getString(R.string.pin_lock_info),
                    getString(R.string.pin_lock_description),
                    getString(R.string.pin_lock_info)
                ) {
                    addPin()
                }

                // Success path: the layout is hidden and the activity finishes with RESULT_OK for
                // its caller.
                PinLockFlowStatus.PASSWORD_IS_COMPLEX -> {
                    binding.pinLayout.visibility = View.GONE
                    setResult(Activity.RESULT_OK)
                    this.finish()
                }

                // Uses showContentAndAction, so pinEt1 keeps whatever title the previous screen
                // set.
                PinLockFlowStatus.PASSWORD_IS_NOT_COMPLEX -> showContentAndAction(
                    getString(R.string.pin_lock_not_complex),
                    getString(R.string.pin_lock_description),
                    getString(R.string.pin_lock_not_complex_action)
                ) {
                    addPin()
                }

                else -> {}
            }
        }
    }

    private fun onDeviceAdminResult(result: ActivityResult) {
        // A denied or cancelled request redraws the admin explanation screen, whose button
        // requests again, so the user loops here until granting.
        if (result.resultCode == Activity.RESULT_OK)
            viewModel.startPinLockFlow()
        else showTitleAndContent(
            getString(R.string.device_admin_title),
            getString(R.string.device_admin_content),
            getString(R.string.device_admin_explanation),
            getString(R.string.device_admin_action)
        ) {
            requestPermission()
        }
    }

    /**
     * Only request code 23353 comes from addPin; any other result sends the user back to the pin
     * info screen instead of checking the password. The device admin launcher's result passes
     * through here too, with a request code of 0x10000 or more, and is left to onDeviceAdminResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 23353) viewModel.evaluatePinLockFlow()
        else if (requestCode < 0x10000) {
            showTitleAndContent(
                getString(R.string.pin_lock_info),
                getString(R.string.pin_lock_info),
                getString(R.string.pin_lock_description),
                getString(R.string.pin_lock_info)
            ) {
                addPin()
            }
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    private fun setView() {
        // When pin lock is not yet supported, the first screen asks for admin rights instead of a
        // password.
        if (viewModel.isPinLockSupported())
            showTitleAndContent(
                getString(R.string.pin_lock_info),
                getString(R.string.pin_lock_info),
                getString(R.string.pin_lock_description),
                getString(R.string.pin_lock_info)
            ) {
                addPin()
            }
        else
            showTitleAndContent(
                getString(R.string.device_admin_title),
                getString(R.string.device_admin_content),
                getString(R.string.device_admin_explanation),
                getString(R.string.device_admin_action)
            ) {
                requestPermission()
            }
        observeLiveDatas()
    }

    private fun showTitleAndContent(
        title: String,
        firstContent: String,
        secondContent: String,
        action: String,
        myAction: () -> Unit
    ) {
        // pinEt1 holds the title; the other three views are filled by showContentAndAction.
        binding.pinEt1.text = title
        showContentAndAction(firstContent, secondContent, action, myAction)
    }

    private fun showContentAndAction(
        firstContent: String,
        secondContent: String,
        action: String,
        myAction: () -> Unit
    ) {
        binding.pinEt2.text = firstContent
        binding.pinEt3.text = secondContent
        binding.pinBt.text = action
        // Each call replaces the button's only click listener, so only the action of the most
        // recently drawn screen runs.
        binding.pinBt.setOnClickListener { myAction.invoke() }
    }

    // Opens the system screen for setting a new device password; the result arrives in onActivityResult.
    private fun addPin() {
        // Request code 23353 must match the check in onActivityResult, or the new password is
        // never evaluated and the pin info screen is shown again.
        startActivityForResult(Intent().apply {
            action = DevicePolicyManager.ACTION_SET_NEW_PASSWORD
        }, 23353)
    }

    private fun requestPermission() {
        // The result goes to onDeviceAdminResult, not to the 23353 branch of onActivityResult.
        deviceAdminLauncher.launch(createDeviceAdminIntent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView()
    }

    companion object {
        const val PIN_LENGTH = 8
    }
}
