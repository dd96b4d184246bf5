/*
 * Runs the splash screen's update check and then moves on. Each refresh event from the
 * activity-scoped view model runs handleUpdateAction, which uses the distribution channel to
 * decide whether to finish into home or login, start a Google Play in-app update, or navigate
 * onward. An immediate Play update is launched through activityResultLauncher, and its result
 * either repeats the check, finishes the splash, or navigates. appUpdateManager is created in
 * onAttach, so it must exist before any check runs.
 */
package com.sysabex.yaaniemail.ui.start.fragments

import android.app.Activity

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.extensions.safeNavigate
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.utilities.forceupdate.AppDistributionType
import com.sysabex.yaaniemail.utilities.forceupdate.DistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.UpdateAction
import app.viewmodels.AccountStatusViewModel
import logging.AppLogger

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SplashFragment : BaseBindingFragment(LayoutIds.fragment_splash) {

    private val viewModel: AccountStatusViewModel by activityViewModel()
    private val appConfigRepository: AppConfigRepository by inject()

    /**
     * Lazy, so the repository is read on first use and the same channel object serves both
     * handleUpdateAction and the cancel branch of the launcher.
     */
    private val updateProvider: DistributionChannel by lazy {
        appConfigRepository.distributionChannel
    }

    /**
     * Assigned in onAttach, and a check that ran before attach would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var appUpdateManager: AppUpdateManager

    private fun checkGooglePlayUpdate() {
        val appUpdateManager = appUpdateManager
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            AppLogger.info("appUpdateInfoTask is success")
            val isUpdateAvaible =
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val isImmediateUpdateAllowed =
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            AppLogger.info("In-App Update, isUpdateAvaible =${isUpdateAvaible} and isImmediateUpdateAllowed = $isImmediateUpdateAllowed")

            // Check if update is available and immediate update is allowed
            if (isUpdateAvaible && isImmediateUpdateAllowed) {
                // Request the update as immediate
                startImmediateUpdate(appUpdateInfo)
            } else {
                AppLogger.info("In-App Update Not Avaible, Asking update fragment")
                navigateNext()
            }
        }.addOnCompleteListener {
            // This listener only logs, and navigation is driven by the success and failure
            // listeners alone.
            AppLogger.info("appUpdateInfoTask is completed, result exception = ${it.exception?.localizedMessage}")
        }.addOnFailureListener {
            // Handle failure
            AppLogger.warn(
                "appUpdateInfoTask is failed, result exception = ${it.localizedMessage}"
            )
            // A failed info request falls back to navigation rather than leaving the splash stuck.
            navigateNext()
        }
    }

    override fun setViewModelObservers() {
        // The owner is the fragment itself, not viewLifecycleOwner, and each emitted event runs
        // the whole update decision again.
        viewModel.getRefreshEvent().observe(
            this,
            {
                AppLogger.debug("Processing service result through ViewModel result signal")
                handleUpdateAction()
            }
        )
    }

    private fun handleUpdateAction() {
        val updateAction = updateProvider.resolveUpdateAction()
        AppLogger.info("Update action is $updateAction")
        // ForceUpdate and RecommendUpdate take the same path here, and they only diverge when the
        // user cancels the update flow.
        when (updateAction) {
            UpdateAction.ForceUpdate -> checkUpdateType()
            UpdateAction.RecommendUpdate -> checkUpdateType()
            UpdateAction.DoNothing -> {
                AppLogger.debug("No need to ask update, skipping.")
                finishSplashActivity()
            }
        }
    }

    private fun checkUpdateType() {
        // Play in-app updates apply only to Play Store builds, so every other distribution type
        // goes straight to navigation.
        if (updateProvider.distributionType == AppDistributionType.GooglePlayStore) {
            AppLogger.info("Distribution Type is Google Play Store, Asking In-App Update")
            checkGooglePlayUpdate()
        } else {
            AppLogger.info("Distribution Type is Not Google Play Store, Asking update fragment")
            navigateNext()
        }
    }

    private fun finishSplashActivity() {
        val baseActivity = activity as? BaseActivity
        // The safe cast means nothing opens if the host is not a BaseActivity, but the activity is
        // still finished.
        if (viewModel.isAccountLoggedIn())
            baseActivity?.openHomeScreen()
        else
            baseActivity?.openLoginScreen()
        // Finishing removes the splash activity from the back stack after the next screen has been
        // requested.
        activity?.finish()
    }

    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        AppLogger.info("Requesting In-App Update as IMMEDIATE")
        // The update flow is launched through activityResultLauncher, which receives the result
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            IntentSenderForResultStarter { intent, _, fillInIntent, flagsMask, flagsValues, _, _ ->
                val request = IntentSenderRequest.Builder(intent)
                    .setFillInIntent(fillInIntent)
                    .setFlags(flagsValues, flagsMask)
                    .build()
                activityResultLauncher.launch(request)
            },
            53
        )
    }

    private fun navigateNext() {
        // Task listeners can fire after the view is destroyed, and navigating then would touch a
        // fragment without a view.
        if (view == null) {
            AppLogger.debug("Fragment $this is null, skipping.")
            return
        }
        if (!lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
            AppLogger.debug("Fragment $this is not started, skipping.")
            return
        }
        findNavController().safeNavigate(
            ViewIds.splashFragment,
            SplashFragmentDirections.actionSplashToHome()
        )
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment reaches CREATED.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { activityResult ->
            when (activityResult.resultCode) {
                // Success only logs and triggers no navigation from this fragment.
                Activity.RESULT_OK -> {
                    AppLogger.debug("In-App Updating is Ok")
                }

                Activity.RESULT_CANCELED -> {
                    AppLogger.debug("User cancelled In-App Updating")

                    // The action is resolved again, so a forced update re-opens the Play flow
                    // after each cancel until the user accepts, while a recommended update
                    // continues into the app.
                    if (updateProvider.resolveUpdateAction() == UpdateAction.ForceUpdate) {
                        AppLogger.warn("Update action is ForceUpdate, asking againg In-App Update")
                        checkGooglePlayUpdate()
                    } else {
                        AppLogger.warn("Update action is RecommendUpdate, continue app")
                        finishSplashActivity()
                    }
                }

                // A failed Play update falls back to navigation instead of finishing the splash.
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    AppLogger.debug("In-App Updating is failed,  Asking update fragment")
                    navigateNext()
                }

                else -> {

                }
            }
        }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Created from the attach context so that it is ready before any refresh event can reach
        // checkGooglePlayUpdate.
        appUpdateManager = AppUpdateManagerFactory.create(context)
    }
}
