/*
 * Runs an IMAP login through ImapLoginRepository and turns the outcome into one-shot LoginEvent
 * results for the UI. loginImap, called by subclasses, does the work on the io scheduler and
 * reports Loading on subscribe. On the main thread it then either publishes LoginEventDismissed or
 * maps the exception type to a retry, failed, clear-error or Failure result. Each error is also
 * sent to analytics as an ImapAccountAddFailure. Subclasses write input validity through
 * mutableInputValid, which observers read through isInputValid.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import network.Result
import com.sysabex.yaaniemail.data.models.ImapConfiguration
import com.sysabex.yaaniemail.network.api.exceptions.TransportAuthenticationFailedException
import com.sysabex.yaaniemail.network.api.exceptions.TransportMessagingException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.ImapLoginRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.netmeraevents.ImapAccountAddFailure
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator
import app.ui.model.LoginEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.mail.AuthenticationFailedException
import javax.mail.MessagingException
import logging.AppLogger

open class BaseImapLoginViewModel internal constructor(
    protected val repository: ImapLoginRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val appConfigs: AppConfigRepository
) : BaseViewModel() {

    /**
     * One-shot event stream: Loading, then a Success or Failure for each loginImap call.
     */
    val loginResult: SingleLiveEvent<Result<LoginEvent>> =
        SingleLiveEvent<Result<LoginEvent>>()

    /**
     * Starts false, so input counts as invalid until a subclass sets it.
     */
    protected val mutableInputValid = MutableLiveData(false)
    val isInputValid: LiveData<Boolean>
        get() = mutableInputValid

    private fun logAccountAddFailure(provider: String, error: Throwable) {
        var provider = provider
        // Sideloaded builds report the full incoming user name; other builds reduce it to its
        // provider through EmailValidator.providerOf before sending.
        if (!appConfigs.isSideloadedDistribution) {
            provider = EmailValidator.providerOf(provider)
        }
        val failure = ImapAccountAddFailure()
        failure.setProvider(provider)
        failure.setReason(error.toString())
        analyticsLogger.sendObsalioEvent(failure)
    }

    private fun loginSucceeded(imapConfiguration: ImapConfiguration, model: BaseImapLoginViewModel) {
        AppLogger.log("login successfully with " + imapConfiguration.incomingUserName)
        model.loginResult.setValue(Result.Success(LoginEvent.LoginEventDismissed))
    }

    protected fun loginImap(imapConfiguration: ImapConfiguration) {
        val disposable = repository.login(imapConfiguration)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Uses postValue because this callback runs on the thread that calls subscribe,
                // which is not switched to the main thread by the observeOn above.
                loginResult.postValue(Result.Loading())
            }
            .subscribe(
                { loginSucceeded(imapConfiguration, this) },
                { throwable ->
                    AppLogger.e(throwable, "error login with " + imapConfiguration.incomingUserName)
                    // Order matters: javax.mail AuthenticationFailedException extends
                    // MessagingException, so it must be tested before the MessagingException
                    // branch or it would be reported as a plain Failure. Only the two
                    // authentication cases and TransportMessagingException become Success events;
                    // everything else reaches the UI as Failure.
                    when (throwable) {
                        is TransportAuthenticationFailedException -> {
                            loginResult.setValue(Result.Success(LoginEvent.LoginEventRetry))
                        }
                        is AuthenticationFailedException -> {
                            loginResult.setValue(Result.Success(LoginEvent.LoginEventFailed))
                        }
                        is TransportMessagingException -> {
                            loginResult.setValue(Result.Success(LoginEvent.LoginEventClearError))
                        }
                        is MessagingException -> {
                            loginResult.setValue(Result.Failure(throwable))
                        }
                        else -> {
                            loginResult.setValue(Result.Failure(throwable))
                        }
                    }
                    // Runs after whichever branch matched, so every login error is logged to
                    // analytics, including the retry and clear-error cases.
                    logAccountAddFailure(imapConfiguration.incomingUserName, throwable)
                })
        addDisposable(disposable)
    }
}
