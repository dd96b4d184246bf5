/*
 * Holds the state of the profile settings screen for one account: it checks a password and then
 * closes the account, uploads a profile photo, saves the name, birth date and signature, and reads
 * the account type. Each Rx request is observed on the main thread and tracked with addDisposable.
 * Its outcome is pushed into a LiveData or SingleLiveEvent that the screen observes. Account
 * closing is a chain: a valid password starts closeAccount, and a pending close removes the
 * account locally. Profile updates compare against the latest value of settingsLiveData, so that
 * value must have arrived before updateAccountProfile can send anything.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.profile.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import io.reactivex.Single
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isExternalAccount
import com.sysabex.yaaniemail.accounts.isYaani
import com.sysabex.yaaniemail.accounts.saveNameAndMobile
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.data.results.CheckPasswordRestResult
import com.sysabex.yaaniemail.data.results.CloseAccountRestResult
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.data.types.AccountUpdateErrorType
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.extensions.intToBoolean
import events.AnalyticsEvents
import events.EventBus
import java.io.File
import app.network.api.Result2
import network.Result
import app.result.AccountUpdateState
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingsProfileViewModel constructor(
    private val context: Context,
    private val accountRepository: AccountRepository,
    private val accountId: String,
    private val accountManager: AccountManager,
    private val accountStorage: AccountStorage
) : BaseViewModel() {

    /**
     * This mutable holder is private, and the screen only sees it through profilePhotoLiveData, so
     * only this class can set Loading, Success or Failure.
     */
    private val profilePhotoResult = MutableLiveData<Result2<File>>()
    val profilePhotoLiveData: LiveData<Result2<File>> = profilePhotoResult
    val deletePhotoResult = SingleLiveEvent<Result2<Any>>()
    val profileUpdateResult = SingleLiveEvent<Result2<AccountUpdateState>>()
    /**
     * Backed by the repository's settings flow. updateAccountProfile reads its current value as
     * the server copy of the name, the birth date and the name modification flag.
     */
    val settingsLiveData: LiveData<Result<SettingsResponse>> = accountRepository.settingsFlow.asLiveData()
    val checkPasswordResult = SingleLiveEvent<Result2<CheckPasswordRestResult>>()
    val closeAccountResult = SingleLiveEvent<Result2<CloseAccountRestResult>>()

    fun checkPassword(password: String) {
        // Request errors never reach observers as Failure. They are mapped to a result and wrapped
        // in Success, so the screen handles one kind of value.
        addDisposable(
            accountRepository.checkPassword(password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The result is published before closeAccount starts, so the screen sees
                        // the password check outcome first.
                        checkPasswordResult.setValue(Result2.Success(it))
                        if (it is CheckPasswordRestResult.Valid) closeAccount(password)
                    },
                    {
                        // A missing connection becomes Invalid, and any other error becomes
                        // Locked.
                        val result = it.toCheckPasswordResult()
                        checkPasswordResult.setValue(Result2.Success(result))
                    }
                )
        )
    }

    private fun closeAccount(password: String) {
        addDisposable(
            accountRepository.closeAccount(password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        closeAccountResult.setValue(Result2.Success(it))
                        // Only a Pending close triggers local cleanup; other results are just
                        // reported.
                        if (it is CloseAccountRestResult.Pending) logoutDeletedAccount(accountId)
                    },
                    {
                        // A missing connection maps to Failed and any other error to Expired, and
                        // both are reported as Success, as in the password check.
                        val result = it.toCloseAccountResult()
                        closeAccountResult.setValue(Result2.Success(result))
                    }
                )
        )
    }

    private fun Throwable.toCheckPasswordResult() =
        if (this is NoConnectivityException) CheckPasswordRestResult.Invalid
        else CheckPasswordRestResult.Locked

    private fun Throwable.toCloseAccountResult() =
        if (this is NoConnectivityException) CloseAccountRestResult.Failed
        else CloseAccountRestResult.Expired
    /**
     * Both account type checks look the account up again on each call instead of keeping it.
     */
    fun isEmailAccount() =
        accountManager.findAccountById(accountId).isExternalAccount()
    fun isYaaniAccount() =
        accountManager.findAccountById(accountId).isYaani()
    fun deleteProfilePhoto() {
        val deletePhoto = accountRepository.signOut()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { deletePhotoResult.setValue(Result2.Loading()) }
            .doOnComplete { deletePhotoResult.setValue(Result2.Success(Any())) }
            .doOnError { deletePhotoResult.setValue(Result2.Failure(it)) }

        // Outcome is already reported through deletePhotoResult, so the subscriber does nothing
        addDisposable(deletePhoto.subscribe({}, {}))
    }

    fun updateAccountProfile(name: String?, birthDate: String?, signature: String) {
        // The signature is saved locally first, so it is stored even when the method returns early
        // below.
        updateSignature(signature)

        if (name == null && birthDate == null) {
            Timber.i("Both name and birth date are null, not sending a network request.")
            return
        }

        val settings = settingsLiveData.value
        // Returns without posting any result while settings are absent, loading or failed, for
        // example when nothing has observed settingsLiveData yet.
        if (settings !is Result.Success) return

        // A null birth date is treated as empty, but the name is compared as it is. With stored
        // name A and an empty birth date, a call with A and null posts Cancelled and sends
        // nothing.
        if (settings.data.birthDate == birthDate.orEmpty() && settings.data.name == name) {
            profileUpdateResult.setValue(Result2.Success(AccountUpdateState.Cancelled))
        } else {
            if (isYaaniAccount()) {
                // The name is only sent when the server allows changing it
                handleYaaniAccountUpdate(
                    accountRepository.updateNameAndBirthDate(
                        name?.takeIf { settings.data.enableNameModification.intToBoolean() },
                        birthDate
                    )
                )
            } else {
                // Non-Yaani accounts only save the name locally; the birth date is ignored.
                updateName(name)
            }
        }
    }

    fun updateProfilePhoto(file: File) {
        // The Success value carries the same file that was passed in. The empty error handler in
        // the subscriber keeps RxJava from reporting the error as unhandled.
        val updatePhoto = accountRepository.uploadAvatar(file)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { profilePhotoResult.setValue(Result2.Loading()) }
            .doOnComplete {
                Timber.d("Profile photo uploaded")
                profilePhotoResult.setValue(Result2.Success(file))
            }.doOnError {
                Timber.d("Unable to upload profile photo")
                profilePhotoResult.setValue(Result2.Failure(it))
            }

        // Outcome is already reported through profilePhotoResult, so the subscriber does nothing
        addDisposable(updatePhoto.subscribe({}, {}))
    }

    private fun updateName(name: String?) {
        // A null name is stored as an empty string, and Idle is posted right away since no request
        // is made.
        accountManager.saveField(AccountField.NAME, name.orEmpty(), accountId)
        profileUpdateResult.setValue(Result2.Success(AccountUpdateState.Idle))
    }

    private fun handleYaaniAccountUpdate(updateAccount: Single<UpdatePhoneNumberResult>) {
        addDisposable(
            updateAccount
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { profileUpdateResult.setValue(Result2.Loading()) }
                .subscribe({ result ->
                    if (result is UpdatePhoneNumberResult.Changed) {
                        profileUpdateResult.setValue(Result2.Success(AccountUpdateState.Cancelled))
                        with(result.restResponse) {
                            accountManager.saveNameAndMobile(accountId, name.orEmpty(), mobile.orEmpty())
                        }
                    } else {
                        // Any result other than Changed is reported as an error state: Error maps
                        // to WRONG_PASSWORD and every other result to UNKNOWN_ERROR.
                        profileUpdateResult.setValue(
                            Result2.Success(
                            AccountUpdateState.Error(
                                if (result == UpdatePhoneNumberResult.Error) {
                                    AccountUpdateErrorType.WRONG_PASSWORD
                                } else {
                                    AccountUpdateErrorType.UNKNOWN_ERROR
                                }
                            )
                        ))
                    }
                }, {
                    // A failed request is posted as Failure, unlike the password and close flows,
                    // which turn errors into results.
                    profileUpdateResult.setValue(Result2.Failure(it))
                    Timber.e(it)
                })
        )
    }

    private fun logoutDeletedAccount(deletedAccountId: String) {
        Timber.i("Triggering logout process for deleted $deletedAccountId")
        // Cleanup runs in this order: the account's database is deleted, then the account is
        // removed, then an AccountDeleted analytics event is published.
        accountStorage.deleteAccountDatabase(deletedAccountId)
        accountManager.removeAccount(context, deletedAccountId)
        EventBus.publish(AnalyticsEvents.AccountDeleted(deletedAccountId))
    }

    private fun updateSignature(signature: String) {
        accountManager.saveField(AccountField.SIGNATURE, signature, accountId)
    }

    /**
     * Returns an empty string when no signature is stored.
     */
    fun getSignature(): String = accountManager.getField(AccountField.SIGNATURE, accountId).orEmpty()
}
