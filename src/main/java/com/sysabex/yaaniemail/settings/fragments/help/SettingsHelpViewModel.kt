/*
 * Fetches the help page for the device language and exposes the outcome as LiveData. Failures are
 * not exposed as Resource.Error but mapped to a HelpState inside Success: NoConnection for missing
 * connectivity and Failure otherwise.
 */
package com.sysabex.yaaniemail.settings.fragments.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import io.reactivex.android.schedulers.AndroidSchedulers
import model.HelpState
import resource.Resource
import timber.log.Timber
import java.util.Locale

class SettingsHelpViewModel(
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val mutableState: MutableLiveData<Resource<HelpState>> = MutableLiveData()
    val state: LiveData<Resource<HelpState>> = mutableState

    fun loadHelp() {
        // Skips a new request while one is running, since Loading stays set until the result or
        // error arrives.
        if (mutableState.value is Resource.Loading) {
            Timber.d(ErrorLogException("Already fetching eula request, ignoring this one"))
            return
        }

        // Language code of the default locale, such as en, sent along with the fixed help key.
        val countryCode = Locale.getDefault().language

        addDisposable(
            accountRepository.fetchHelp("help", countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mutableState.value = Resource.Loading()
                }
                .subscribe(
                    { help -> mutableState.value = Resource.Success(help) },
                    { error -> mutableState.value = Resource.Success(error.toViewState()) }
                )
        )
    }

    /**
     * Only NoConnectivityException gets its own state; any other throwable becomes Failure.
     */
    private fun Throwable.toViewState(): HelpState = when (this) {
        is NoConnectivityException -> HelpState.NoConnection
        else -> HelpState.Failure
    }

    companion object
}
