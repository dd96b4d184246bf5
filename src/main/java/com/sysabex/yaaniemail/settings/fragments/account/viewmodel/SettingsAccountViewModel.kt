package com.sysabex.yaaniemail.settings.fragments.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.utils.extensions.intToBoolean
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.PhotoCompressor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import livedata.ObservableLiveData
import logging.AppLogger
import upload.PhotoUploadResult
import resource.Resource

/**
 * Settings Account View Model
 *
 */
class SettingsAccountViewModel(private val accountId: String, private val appConfigRepository: AppConfigRepository,
                               private val accountRepository: AccountRepository, private val tokenRepository: TokenRepository) : BaseViewModel() {

    private val logoutState = ObservableLiveData<Resource<Any>>()

    private val photoUrlState = MutableLiveData<Resource<String>>()

    private val photoModificationState = MutableLiveData<Boolean>()

    private val photoUploadState = MutableLiveData<Resource<PhotoUploadResult>>()

    private val deleteState = ObservableLiveData<Resource<Any>>()

    /**
     * Loading starts at construction, so the photo url state is already set before any screen observes
     * it.
     */
    init {
        loadPhotoUrl()
    }
    /**
     * Upload Profile Photo, compressing it first when it exceeds the size limit
     *
     */
    fun uploadProfilePhoto(file: File) {
        // A file exactly at the maximum size is uploaded as is; only larger files are compressed.
        val photoFile = when {
            isWithinSizeLimit(file) -> file
            else -> compressPhoto(file)
        }
        uploadPhoto(photoFile)
    }

    /**
     * Delete Account
     *
     */
    fun deleteAccount() {
        // The delete state is published from the doOn callbacks. The subscribe error handler is
        // there only so RxJava does not pass the already reported error on to its global handler.
        this.accountRepository
            .signOut()
            .doOnSubscribe(::onDeleteStarted)
            .doOnComplete(::onDeleteComplete)
            .doOnError(::onDeleteError)
            .subscribe(::doNothing, ::ignoreError)
            .also(::addDisposable)
    }

    /**
     * Get Photo Modification State
     *
     */
    fun getPhotoModificationState(): LiveData<Boolean> {
        return photoModificationState
    }
    /**
     * Get Logout State
     *
     */
    fun getLogoutState(): ObservableLiveData<Resource<Any>> {
        return logoutState
    }

    /**
     * Get Delete State
     *
     */
    fun getDeleteState(): ObservableLiveData<Resource<Any>> {
        return deleteState
    }

    /**
     * Get Photo Upload
     */
    val photoUpload: LiveData<Resource<PhotoUploadResult>>
        get() = this.photoUploadState

    /**
     * Get Photo Url
     */
    val photoUrl: LiveData<Resource<String>>
        get() = photoUrlState

    /**
     * is within file limit
     *
     */
    private fun isWithinSizeLimit(file: File): Boolean {
        return file.length() <= appConfigRepository.getMaxPhotoSize()
    }

    /**
     * Compress File
     *
     */
    private fun compressPhoto(file: File): File {
        return PhotoCompressor.compress(file, appConfigRepository.getMaxPhotoSize())
    }

    /**
     * logout
     */
    fun logout() {
        // performLogout runs on the io scheduler and the results come back on the main thread,
        // which is why those handlers can assign value directly. doOnSubscribe runs on the
        // caller's thread, so logout must be called from the main thread.
        Completable.fromAction(::performLogout)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(::onLogoutStarted)
            .subscribe(::onLogoutComplete, ::onLogoutError)
            .also(::addDisposable)
    }

    /**
     * Load photo url
     */
    private fun loadPhotoUrl() {
        // There is no subscribeOn here. The loading state is set with value on the thread that
        // builds this view model, so construction must happen on the main thread. Results are
        // moved to the main thread before they set value.
        accountRepository
            .fetchSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(::onPhotoUrlLoading)
            .subscribe(::onPhotoUrlLoaded, ::onPhotoUrlError)
            .also(::addDisposable)
    }

    /**
     * Upload Photo to server
     *
     */
    private fun uploadPhoto(photoFile: File) {
        // No schedulers are set, so the callbacks may run on whatever thread the repository uses.
        // The upload handlers therefore use postValue.
        this
          .accountRepository
          .uploadAvatar(photoFile)
          .toSingleDefault<PhotoUploadResult>(PhotoUploadResult.Success(photoFile))
          .doOnSubscribe(::onPhotoUploadStarted)
          .subscribe(::onPhotoUploadResult, ::onPhotoUploadError)
          .also(::addDisposable)
    }

    //region listeners
    /**
     * On Photo Url Loading
     *
     */
    private fun onPhotoUrlLoading(d: Disposable) {
        photoUrlState.value = Resource.Loading()
    }

    /**
     * On Loaded Successfully
     *
     */
    private fun onPhotoUrlLoaded(accountInfo: SettingsResponse) {
        photoUrlState.value = Resource.Success(accountInfo.image)
        // The flag is updated only on a successful load; an error leaves its previous value.
        photoModificationState.value = accountInfo.enablePhotoModification.intToBoolean()
    }

    /**
     * Load Photo Url Failed
     *
     */
    private fun onPhotoUrlError(e: Throwable) {
        photoUrlState.value = Resource.Error(e)
    }

    /**
     * On photo upload started
     *
     */
    private fun onPhotoUploadStarted(d: Disposable) {
        photoUploadState.postValue(Resource.Loading())
    }

    /**
     * On photo upload result received
     *
     */
    private fun onPhotoUploadResult(uploadResult: PhotoUploadResult) {
        handlePhotoUploadResult(uploadResult)
    }

    /**
     * Handle Photo Upload in synchronous way
     *
     */
    private fun handlePhotoUploadResult(uploadResult: PhotoUploadResult) {
        // Only an uploaded photo counts as success; any other result becomes an error.
        when(uploadResult) {
            is PhotoUploadResult.Success -> photoUploadState.postValue(Resource.Success(uploadResult))
            else -> photoUploadState.postValue(Resource.Error(Throwable("Unable to upload profile photo")))
        }
    }

    /**
     * On Photo Upload Error
     *
     */
    private fun onPhotoUploadError(e: Throwable) {
        photoUploadState.postValue(Resource.Error(e))
    }



    /**
     * On delete started
     *
     */
    private fun onDeleteStarted(d: Disposable) {
        deleteState.postValue(Resource.Loading())
    }

    /**
     * On delete complete
     *
     */
    private fun onDeleteComplete() {
        deleteState.postValue(Resource.Success(Any()))
    }

    /**
     * On Delete error
     *
     */
    private fun onDeleteError(e: Throwable) {
        deleteState.postValue(Resource.Error(e))
    }

    //region logout
    /**
     * Perfom logout: the account goes to the pending-logout list, whose LogoutWork tells the gateway (as the ui copy does)
     *
     */
    private fun performLogout() {
        this.tokenRepository.setPendingLogout(accountId, true)
    }

    /**
     * logout started
     *
     */
    private fun onLogoutStarted(d: Disposable) {
        logoutState.value = Resource.Loading()
    }

    /**
     * logout completed
     *
     */
    private fun onLogoutComplete() {
        logoutState.value = Resource.Success(Any())
    }

    /**
     * logout failed
     *
     */
    private fun onLogoutError(e: Throwable) {
        AppLogger.e(e, "logout error")
        logoutState.value = Resource.Error(e)
    }
    //endregion

    /**
     * Do nothing
     *
     */
    private fun doNothing() {

    }

    /**
     * Ignore error
     *
     */
    private fun ignoreError(e: Throwable) {

    }
}
