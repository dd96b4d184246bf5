/*
 * Works out the PIN-lock flow by asking the use case about the info screen, device admin and
 * password strength. It publishes the result as a PinLockFlowStatus on flowStatus.
 * checkPinLockState is the entry point, and checkPasswordComplexity can also be called on its own.
 * The strength test has two branches by API level: Android Q and later asks isPasswordComplex, and
 * older versions set the password quality first and then ask isActivePasswordSufficient.
 * shouldShowPinLock and isPinLockAvailable return the same strength result at once, combined with
 * account presence and the config flag, without emitting anything.
 */
package com.sysabex.yaaniemail.ui.start.viewmodel

import android.app.Application
import android.os.Build
import com.sysabex.yaaniemail.GlobalVariables
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.start.enums.PinLockFlowStatus
import livedata.ObservableLiveData
import pinlock.CheckMsisdnMissingUseCase

class PinLockViewModel(
    private val application: Application,
    private val pinLockRepository: CheckMsisdnMissingUseCase,
    private val accountManager: AccountManager,
    private val appConfigRepository: AppConfigRepository
) : BaseViewModel() {
    private val flowStatusLiveData = ObservableLiveData<PinLockFlowStatus>()

    val flowStatus: ObservableLiveData<PinLockFlowStatus> = flowStatusLiveData

    fun isDeviceAdminActive(): Boolean {
        return pinLockRepository.isDeviceAdminActive()
    }

    fun checkPinLockState() {
        // If the info screen has not been shown, this emits SET_PIN_LOCK_INFO_UI and skips all
        // password checks.
        if (pinLockRepository.isPinLockInfoShown()) {
            checkPasswordComplexity()
        } else {
            flowStatusLiveData.setValue(
                PinLockFlowStatus.SET_PIN_LOCK_INFO_UI
            )
        }
    }

    fun checkPasswordComplexity() {
        // Without device admin, password strength cannot be queried, so the flow stops at
        // ADMIN_PERMISSION_REQUIRED.
        if (pinLockRepository.isDeviceAdminActive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (pinLockRepository.isPasswordComplex()) {
                    flowStatusLiveData.setValue(
                        PinLockFlowStatus.PASSWORD_IS_COMPLEX
                    )
                } else {
                    flowStatusLiveData.setValue(
                        PinLockFlowStatus.PASSWORD_IS_NOT_COMPLEX
                    )
                }
            } else {
                // On versions before Q, the quality is set first, and only then is the sufficiency
                // of the active password asked.
                pinLockRepository.setPasswordQuality()
                if (pinLockRepository.isActivePasswordSufficient()) {
                    flowStatusLiveData.setValue(
                        PinLockFlowStatus.PASSWORD_IS_COMPLEX
                    )
                } else {
                    flowStatusLiveData.setValue(
                        PinLockFlowStatus.PASSWORD_IS_NOT_COMPLEX
                    )
                }
            }
        } else {
            flowStatusLiveData.setValue(
                PinLockFlowStatus.ADMIN_PERMISSION_REQUIRED
            )
        }
    }

    /**
     * Makes the same decision as checkPasswordComplexity but returns a Boolean instead of
     * emitting. Unlike that method, it never calls setPasswordQuality. Without device admin, the
     * password counts as not complex.
     */
    private val isPasswordComplex: Boolean
        get() =
            if (pinLockRepository.isDeviceAdminActive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    pinLockRepository.isPasswordComplex()
                } else {
                    pinLockRepository.isActivePasswordSufficient()
                }
            } else {
                false
            }

    fun shouldShowPinLock(isProtectedByPin: Boolean): Boolean {
        // All five conditions must hold, and they are checked left to right with short-circuiting.
        // If isProtectedByPin is false, nothing is queried. The cast throws if application is not
        // a GlobalVariables.
        return (
            isProtectedByPin &&
                (
                    application as GlobalVariables
                ).isPinLockRequired() &&
                !isPasswordComplex &&
                AccountHelper.hasAnyAccount(
                    accountManager
                ) &&
                appConfigRepository.isPinLockEnabled()
            )
    }

    val isPinLockAvailable: Boolean
        get() {
            // Same test as shouldShowPinLock, but without the caller's flag or the GlobalVariables
            // check.
            return !isPasswordComplex &&
                AccountHelper.hasAnyAccount(accountManager) &&
                appConfigRepository.isPinLockEnabled()
        }
}
