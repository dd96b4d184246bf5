/*
 * Chooses the pin-lock setup step from device-admin and password-strength checks in
 * SetupRepository, and posts each outcome to one event. startPinLockFlow shows the info screen
 * until isPinLockInfoShown is true, then hands off to evaluatePinLockFlow. shouldLockApp and
 * isPinSetupNeeded combine the same password rule with account, build and sync state.
 */
package app.viewmodels

import android.app.Application
import android.os.Build
import com.sysabex.yaaniemail.SyncStateListener
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isPinCodeRequired
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.start.enums.PinLockFlowStatus
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import pinlock.SetupRepository

class PinLockViewModel(
    private val application: Application,
    private val pinLockRepository: SetupRepository,
    private val accountManager: AccountManager,
    private val appConfigRepository: AppConfigRepository
) : BaseViewModel() {
    private val flowStatus = SingleLiveEvent<PinLockFlowStatus>()

    /**
     * Mirrors the check in evaluatePinLockFlow without posting anything. It is false whenever
     * admin is inactive; on API 29+ it uses hasComplexPassword, and below that
     * isPasswordSufficient.
     */
    private val isPasswordComplex: Boolean
        get() = pinLockRepository.isAdminActive() && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pinLockRepository.hasComplexPassword()
        } else {
            pinLockRepository.isPasswordSufficient()
        }

    fun evaluatePinLockFlow() {
        if (pinLockRepository.isAdminActive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // check for the api Build.VERSION_CODES.Q (29) and above
                if (pinLockRepository.hasComplexPassword()) {
                    flowStatus.setValue(PinLockFlowStatus.PASSWORD_IS_COMPLEX)
                } else {
                    flowStatus.setValue(PinLockFlowStatus.PASSWORD_IS_NOT_COMPLEX)
                }
            } else {
                // check for the apis less than Build.VERSION_CODES.Q (29)
                pinLockRepository.updatePasswordQuality()
                // On older APIs updatePasswordQuality runs before this check, and both results map
                // to the same two statuses used on API 29+.
                if (pinLockRepository.isPasswordSufficient()) {
                    flowStatus.setValue(PinLockFlowStatus.PASSWORD_IS_COMPLEX)
                } else {
                    flowStatus.setValue(PinLockFlowStatus.PASSWORD_IS_NOT_COMPLEX)
                }
            }
        } else {
            // With admin inactive, no password check runs.
            flowStatus.setValue(PinLockFlowStatus.ADMIN_PERMISSION_REQUIRED)
        }
    }

    fun startPinLockFlow() {
        if (pinLockRepository.isPinLockInfoShown()) {
            evaluatePinLockFlow()
        } else {
            flowStatus.setValue(PinLockFlowStatus.SET_PIN_LOCK_INFO_UI)
        }
    }

    fun getFlowStatus(): SingleLiveEvent<PinLockFlowStatus> {
        return flowStatus
    }

    fun isPinLockSupported(): Boolean {
        return pinLockRepository.isAdminActive()
    }


    fun shouldLockApp(isProtectedByPin: Boolean): Boolean {
        // Locks only when all three conditions hold. For example, a protected app with sync
        // pending but a complex password gives false. The Application must implement
        // SyncStateListener for this cast to succeed.
        return isProtectedByPin && (application as SyncStateListener).syncPending && isPinSetupNeeded()
    }

    /**
     * True only for store builds where accounts require a pin and the device password is not
     * complex.
     */
    fun isPinSetupNeeded() = !isPasswordComplex && accountManager.isPinCodeRequired() && appConfigRepository.isStoreBuild
}
