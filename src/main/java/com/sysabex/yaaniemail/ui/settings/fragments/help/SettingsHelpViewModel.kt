/*
 * Loads the help document for the device's language from the account repository and publishes it
 * as LiveData of Result. Errors are never emitted as Result.Failure. Instead they become
 * Result.Success holding Idle for a lost connection, or Failure for anything else, so the fragment
 * can tell the two apart.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import app.result.EulaState
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import logging.AppLogger
import network.Result

class SettingsHelpViewModel(private val accountRepository: AccountRepository) : BaseViewModel() {
    private val _eula = MutableLiveData<Result<EulaState>>()
    val eula: LiveData<Result<EulaState>> = _eula

    // A missing connection gets its own state so the screen can show a dedicated message
    private fun Throwable.toErrorState() =
        if (this is NoConnectivityException) EulaState.Idle else EulaState.Failure

    fun fetchEula() {
        // While a fetch is in flight the value stays Loading, so repeated calls are logged and
        // dropped instead of starting overlapping requests.
        if (_eula.value is Result.Loading) {
            AppLogger.logError(ErrorLogException("Already fetching eula request, ignoring this one"))
            return
        }

        addDisposable(
            accountRepository.fetchDocument("help", Locale.getDefault().language)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _eula.value = Result.Loading() }
                .subscribe({ response ->
                    _eula.value = Result.Success(response)
                }, { error ->
                    _eula.value = Result.Success(error.toErrorState())
                })
        )
    }

    companion object
}
