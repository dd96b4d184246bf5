/*
 * Runs as a scheduled job that refreshes app settings. It fetches the server config first, then a
 * quota warning threshold from Firebase Remote Config, and then broadcasts a local result intent
 * and finishes. Both steps run in order on the io scheduler, and the outcome is handled on the
 * main thread, where success and failure both end in finishJob. Each step absorbs its own errors,
 * so one failing does not skip the other. The parameters kept in onStartJob are what finishJob
 * hands back to jobFinished.
 */
package com.sysabex.yaaniemail.services.network

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.api.ServerConfigApi
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.doOnUnexpectedError
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import org.koin.android.ext.android.getKoin

@SuppressLint("SpecifyJobSchedulerIdRange")
class FreshStartService : JobService() {

    private val compositeDisposable by lazy { CompositeDisposable() }
    private var jobParameters: JobParameters? = null

    private fun remoteDataRefresh() {
        // andThen subscribes to the Remote Config step only after the server step completes.
        // subscribeOn(io) keeps the blocking Tasks.await below off the main thread, where it is
        // not allowed.
        updateDefaultAppConfigFromServer()
            .andThen(getRemoteConfigForQuotaWarningThreshold())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppLogger.debug("Remote data refresh operation chain successfully finished")
                finishJob()
            }, {
                AppLogger.error(it, "Remote data refresh operation chain failed")
                finishJob()
            }).addTo(compositeDisposable)

    }

    private fun getRemoteConfigForQuotaWarningThreshold(): Completable {
        val remoteConfig = Firebase.remoteConfig
        val appConfig = getKoin().get<AppConfigRepository>()
        val configSettings = remoteConfigSettings {
            // Within one hour of the last successful fetch, fetchAndActivate serves cached values
            // instead of contacting the server.
            minimumFetchIntervalInSeconds = 3_600L
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        return Completable.fromCallable {
            try {
                val task = remoteConfig.fetchAndActivate()
                Tasks.await(task)
                if (task.isSuccessful) {
                    // A value such as "0.8" becomes 0.8f. A non-numeric value makes toFloat throw,
                    // which the catch below logs, leaving the stored threshold as it was.
                    val threshold = remoteConfig.getString("quotaWarningThreshold")
                    appConfig.threshold = threshold.toFloat()
                } else {
                    AppLogger.logException(ErrorLogException("Unable to get quotaWarningThreshold"))
                }
            } catch (error: Exception) {
                AppLogger.error(error, "Remote config for quotaWarningThreshold operation chain failed")
            }
            Completable.complete()
        }
    }

    private fun updateDefaultAppConfigFromServer(): Completable {
        AppLogger.debug("Refresh token finished, asking for remote configs")
        val api = getKoin().get<ServerConfigApi>()
        val appConfig = getKoin().get<AppConfigRepository>()
        // The fetched config is applied in doOnSuccess, then the value is dropped and any error is
        // turned into completion, so a failed fetch never blocks the Remote Config step.
        return api.getServerConfig()
            .doOnSubscribe { AppLogger.debug("Fetching app config") }
            .doOnSuccess {
                AppLogger.debug("New app config is successfully fetched $it")
                appConfig.updateServerConfig(it)
            }
            .doOnUnexpectedError { "Unable to fetch app config, ignoring." }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun finishJob() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("freshStartServiceResult")
        )
        // Disposing cancels a refresh still in flight, which matters when onStopJob calls this.
        // Passing false to jobFinished asks the system not to reschedule.
        compositeDisposable.dispose()
        jobFinished(jobParameters, false)
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        AppLogger.debug("Starting FreshStartService")
        jobParameters = params
        remoteDataRefresh()
        // True tells the system the work continues asynchronously until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        AppLogger.debug("Stopping FreshStartService")
        finishJob()
        return false
    }

    companion object
}
