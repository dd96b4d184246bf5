/*
 * Starts the storage cleanup navigation graph, choosing its first screen and arguments from the
 * CleanupEntry and account id in the launching Intent, and shows snack bars for that account. The
 * graph is set only on a fresh start, because after recreation the NavHostFragment restores its
 * own navigation state. observeSnackBar runs on every onCreate, listening for live events and
 * showing one pending event from the account-scoped SnackBarViewModel.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.activities

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.mails.R
import com.sysabex.yaaniemail.mails.databinding.ActivityAdvancedSearchBinding
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.model.FolderTarget
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.SnackBarViewModel
import com.sysabex.yaaniemail.ui.base.BaseActivity
import androidx.activity.enableEdgeToEdge
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import scope.ScopeComponent

class StorageCleanupActivity : BaseActivity(R.layout.activity_advanced_search), ScopeComponent {

    private val binding by viewBinding<ActivityAdvancedSearchBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(
                    R.id.fragmentContainer,
                ) as NavHostFragment
            val navController = navHostFragment.navController

            val navGraph = navController.navInflater.inflate(R.navigation.storage_cleanup_graph)

            // Launching without an accountId extra throws IllegalStateException and stops the
            // activity.
            val accountId = intent.getStringExtra("accountId") ?: error("Missing accountId")

            val entry: CleanupEntry =
                when {
                    // API 33 and up use the typed getParcelableExtra; older versions use the
                    // deprecated call and a safe cast, so another Parcelable type becomes null and
                    // reaches the error below.
                    Build.VERSION.SDK_INT >= 33 ->
                        intent.getParcelableExtra("entry", CleanupEntry::class.java)

                    else ->
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<Parcelable>("entry") as? CleanupEntry
                } ?: error("Missing entry")

            when (entry) {
                is CleanupEntry.Folder -> {
                    val args =
                        bundleOf(
                            "folderType" to entry.folderType,
                            "accountId" to accountId,
                        )
                    // Folder entries open the large attachment list, with folderType and accountId
                    // as start arguments.
                    navGraph.setStartDestination(R.id.attachmentLargeFilesFragment)
                    navController.setGraph(navGraph, args)
                }

                is CleanupEntry.SizeSearch -> {
                    val args =
                        bundleOf(
                            "queryState" to
                                    // The built search works in one folder; all folders search the inbox.
                                    AdvancedSearchQueryStateArgs.createDefault(
                                        (entry.folder as? FolderTarget.Single)?.folderId ?: MailFolder.fromId(MailFolder.INBOX),
                                    ).copy(hasAttachment = true),
                        )
                    // Size searches open advanced search with a default query that is limited to
                    // messages with attachments; accountId is not among these arguments.
                    navGraph.setStartDestination(R.id.advancedSearchFragment)
                    navController.setGraph(navGraph, args)
                }
            }
        }
        observeSnackBar()
    }

    private fun observeSnackBar() {
        // Without an accountId no account scope can be looked up, so snack bars are not observed
        // at all.
        val accountId = intent.getStringExtra("accountId") ?: return

        val koin = getKoin()

        val accountManager: AccountManager = koin.get()
        // The snack bar manager lives in the account's own scope.
        val snackBarViewModel: SnackBarViewModel =
            koin.getScope(accountId).get { parametersOf(accountId) }

        snackBarViewModel.snackBarEvents.observe(this) {
            showSnackbar(binding.root, it)
        }

        // A snack bar queued before this screen was shown is displayed once here, besides the live
        // events above.
        val snackbarEvent = snackBarViewModel.pollPendingSnackBar() ?: return
        showSnackbar(binding.root, snackbarEvent)
    }

    companion object
}
