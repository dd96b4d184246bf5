package worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.sysabex.yaaniemail.contactus.work.ContactUsWorker

/**
 * Queues a ContactUsWorker run that sends the feedback once a network is available. The keys are
 * the ones ContactUsWorker reads; the log file goes by its path, as work data holds only small
 * values.
 */
class ContactUsWorkerScheduler(private val context: Context) {

    fun schedule(
        accountId: String,
        description: String,
        attachment: String,
        type: String,
        categoryKey: String,
        subCategoryKey: String?,
    ) {
        val data = Data.Builder()
            .putString("contactUsAccountId", accountId)
            .putString("logFilePath", attachment)
            .putString("contactUsMessage", description)
            .putString("contactUsIsInternal", type)
            .putString("contactUsCategoryKey", categoryKey)
            .putString("contactUsSubCategoryKey", subCategoryKey)
            .build()
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(ContactUsWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }
}
