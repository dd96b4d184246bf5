package com.sysabex.yaaniemail.ui.start.activities

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import app.viewmodels.AccountStatusViewModel
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.services.network.FreshStartService
import com.sysabex.yaaniemail.ui.base.BaseActivity
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import screens.StartScreen

class StartActivity : BaseActivity(R.layout.activity_start), StartScreen {

    // Initialize a local broadcast manager to broadcast signals/events among components that share the same process.
    private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    // Initialize a viewModel to perform the UI related business logic.
    private val viewModel by viewModel<AccountStatusViewModel>()

    // Create a broadcast receiver that is notified with the FreshStartService result.
    private val freshStartReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLogger.log("Service result received, notifying the ViewModel")
            viewModel.triggerRefresh()
        }
    }

    // Checks the received intent if it's coming from the launcher (opened via app icon).
    private fun isLauncherIntent(): Boolean {
        val intent = intent ?: return false
        val action = Intent.ACTION_MAIN == intent.action
        // When categories is null the safe call gives null, and the comparison with true treats it
        // as false.
        val category = intent.categories?.contains(Intent.CATEGORY_LAUNCHER) == true
        return action && category
    }

    // Create a method that will register the freshStartReceiver to the local broadcast manager.
    private fun registerFreshStartReceiver() {
        // Actions/Events to listen to as a string
        val filter = IntentFilter("freshStartServiceResult")
        // Register a receiver using the locaBroadcastManager to get notified when the service is sending broadcasts.
        localBroadcastManager.registerReceiver(freshStartReceiver, filter)
    }

    // Trigger Job scheduling with the jobScheduler to run the FreshStartService.
    private fun scheduleFreshStartJob() {
        // Initialize the jobScheduler using the OS.
        val scheduler: JobScheduler =
            getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler

        // ComponentName of the service that runs the job.
        val component = ComponentName(this, FreshStartService::class.java)

        // Job id identifying the fresh start job.
        val jobId = 2312

        /*
            The builder has setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE) meaning that the job has no network
            requirement, and setOverrideDeadline(0L), meaning that it should be executed immediately.
        */

        // Creates the JobInfo builder, builds it and puts it in the scheduler.
        val jobInfo = JobInfo.Builder(jobId, component)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
            .setOverrideDeadline(0L).build()

        // If a job with id 2312 is already scheduled, scheduling again replaces it, so repeated
        // launches never run two copies.
        scheduler.schedule(jobInfo)
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.navHostFragment).navigateUp()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is safe even for the push path, which never registered;
        // LocalBroadcastManager ignores a receiver it does not hold.
        localBroadcastManager.unregisterReceiver(freshStartReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Check if the coming intent is coming from launcher
        if (isLauncherIntent()) {
            AppLogger.log("start activity started from launcher")
            registerFreshStartReceiver() // Start receiving broadcasts from fresh Start
            scheduleFreshStartJob() // Trigger service to start and then expect a broadcast
        } else {
            AppLogger.log("start activity on push notification opening")
            // Opening from a push notification skips the service and refreshes directly, so the
            // account status is still loaded.
            viewModel.triggerRefresh()
        }
    }
}
