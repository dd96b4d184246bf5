package support

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener as PlayInstallReferrerStateListener
import com.obsalio.InstallReferrerResult

/**
 * Reads the Play install referrer once the connection is set up and reports it; the connection is closed
 * after every outcome. [appInstantId] and [pushIntentReferrer] are what the SDK passed to trackInstallReferrer.
 */
class InstallReferrerStateListener(
    private val referrerClient: InstallReferrerClient,
    private val installReferrerResult: InstallReferrerResult,
    private val appInstantId: String?,
    private val pushIntentReferrer: String?
) : PlayInstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                installReferrerResult.onInstallReferrerReceived(referrerClient.installReferrer.installReferrer, null)
            } else {
                installReferrerResult.onInstallReferrerReceived(null, "InstallReferrer setup failed. Response code :: $responseCode")
            }
        } catch (e: Exception) {
            installReferrerResult.onInstallReferrerReceived(null, "Failure on InstallReferrer occurred. Reason :: " + e.localizedMessage)
        } finally {
            referrerClient.endConnection()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
