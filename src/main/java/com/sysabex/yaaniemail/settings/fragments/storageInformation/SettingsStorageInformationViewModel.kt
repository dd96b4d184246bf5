/*
 * Turns the account's folders into data for a storage screen: a list of non-empty folders, and the
 * largest few plus an "other" entry for the rest of the used quota. On creation it asks the
 * repository to refresh folders and subscribes to its folder stream. Each emission arrives on the
 * main thread and is filtered, sorted by size and published to folderListsLiveData. updateSegments
 * is called separately with a folder list, a quota and colors, and turns them into bar segments on
 * segments.
 */
package com.sysabex.yaaniemail.settings.fragments.storageInformation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.ColorRes
import resources.StringRes
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingsStorageInformationViewModel(
    val accountId: String,
    private val foldersRepository: FoldersRepository,
    private val resourcesHelper: ResourcesHelper,
    private val accountManager: AccountManager
) : BaseViewModel() {

    /**
     * nonEmpty holds every folder with a positive size in repository order; top holds at most
     * topFolderCount of the largest plus possibly the "other" entry, so at most five entries, one
     * per color in folderColors.
     */
    data class FolderLists(
        val nonEmpty: List<EntityFolder>,
        val top: List<EntityFolder>
    )

    val folderListsLiveData = MutableLiveData<FolderLists>()

    /** The color resources of the listed folders and of their bar segments, by position. */
    val folderColors: List<Int> = listOf(
        ColorRes.colorPrimary,
        ColorRes.colorToolbar,
        ColorRes.primary_red,
        ColorRes.secondary_red,
        ColorRes.yellow4
    )

    private val _segments = MutableLiveData<List<Pair<Int, Float>>>()
    val segments: LiveData<List<Pair<Int, Float>>> = _segments

    private val topFolderCount = 4
    /**
     * Smallest width, in percent of the bar, given to any folder with a positive size so tiny
     * folders stay visible; the segments can then add up to slightly more than serverUsage.
     */
    private val minSegmentFraction = 0.5f
    private val maxSegmentPercent = 100f
    val delayMillis = 300L

    /**
     * The fetch result itself is only logged, and the list reaches the screen through the stream
     * subscribed to in observeFolders.
     */
    init {
        fetchFolders()
        observeFolders()
    }

    fun fetchFolders() {
        addDisposable(
            foldersRepository.fetchFolders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { logFetchSuccess() },
                    { throwable ->
                        logFetchError(throwable)
                    }
                )
        )
    }

    fun observeFolders() {
        addDisposable(
            foldersRepository.getFoldersAsFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { folders -> onFoldersLoaded(folders) },
                    { throwable -> logReceiveError(throwable) }
                )
        )
    }

    private fun onFoldersLoaded(folders: List<EntityFolder>) {
        publishFolderLists(folders)
    }

    private fun publishFolderLists(folders: List<EntityFolder>) {
        val nonEmpty = filterNonEmptyFolders(folders)
        val sorted = sortBySizeDescending(nonEmpty)
        // With sizes 50, 40, 30, 20 and 10, this keeps 50, 40, 30 and 20.
        val top = sorted.take(topFolderCount)

        // The quota space not covered by the top folders is shown as one extra "other" entry
        val topWithOther = if (hasOtherFolderSpace(top)) {
            top + buildOtherFolder(top)
        } else {
            top
        }

        folderListsLiveData.setValue(
            FolderLists(
                nonEmpty = nonEmpty,
                top = topWithOther
            )
        )
    }

    private fun filterNonEmptyFolders(folders: List<EntityFolder>): List<EntityFolder> {
        // Only the size decides: the stored mail count is always "0" (FetchFoldersOperation).
        return folders.filter { folder -> folder.folderSize > 0 }
    }

    private fun sortBySizeDescending(folders: List<EntityFolder>): List<EntityFolder> {
        return folders.sortedWith(FolderSizeComparator())
    }

    private fun buildOtherFolder(topFolders: List<EntityFolder>): EntityFolder {
        // The quota is looked up for accountManager.settingsManagedAccountId, the same account
        // hasOtherFolderSpace reads.
        val quota = AccountHelper.quota(accountManager, accountManager.settingsManagedAccountId)
        val topFolderSpaceTotal = topFolders.sumOf { it.folderSize }
        // This is only called when hasOtherFolderSpace is true, so the difference is then
        // positive; coerceAtLeast stops it going below zero otherwise.
        val otherFolderSpace = (quota.usedQuota - topFolderSpaceTotal).coerceAtLeast(0)

        Timber.d(
            "Other folder size: $otherFolderSpace, " +
                "Top folders size: $topFolderSpaceTotal, " +
                "Used quota: ${quota.usedQuota}, " +
                "Total quota: ${quota.totalQuota}"
        )

        // An empty mailCount marks this entry as the synthetic "other" entry rather than a real
        // folder.
        return EntityFolder(
            name = resourcesHelper.getString(StringRes.other_folders),
            mailCount = "",
            folderSize = otherFolderSpace
        )
    }

    private fun hasOtherFolderSpace(topFolders: List<EntityFolder>): Boolean {
        val quota = AccountHelper.quota(accountManager, accountManager.settingsManagedAccountId)
        return quota.usedQuota > topFolders.sumOf { it.folderSize }
    }

    fun updateSegments(
        folders: List<EntityFolder>,
        quota: AccountQuota,
        folderColors: List<Int>
    ) {
        // Share of the total quota in use as a percent, capped at 100: a used quota of 50 of 200
        // gives 25.
        val serverUsage = (quota.usedQuota.toFloat() * maxSegmentPercent / quota.totalQuota.toFloat())
            .coerceAtMost(maxSegmentPercent)

        val cumulativeSize = folders.sumOf { it.folderSize }.toFloat()

        // Each folder gets a share of serverUsage by size: sizes 30 and 10 with a usage of 25 give
        // segments of 18.75 and 6.25. If the sizes add up to zero, every segment is 0.
        val newSegments = folders.mapIndexed { index, folder ->
            val proportion = if (cumulativeSize > 0)
                ((folder.folderSize.toFloat() / cumulativeSize) * serverUsage)
            else 0f

            val segmentSize = if (folder.folderSize > 0) proportion.coerceAtLeast(minSegmentFraction) else 0f
            // Colors repeat past the end of folderColors: with five colors, index 5 gets color 0.
            val colorIndex = index % folderColors.size

            Pair(colorIndex, segmentSize)
        }

        _segments.setValue(newSegments)
    }

    private fun logFetchSuccess() {
        Timber.d("Fetched folders")
    }

    private fun logFetchError(throwable: Throwable) {
        Timber.e(throwable, "Unable to fetch folders")
    }

    private fun logReceiveError(throwable: Throwable) {
        Timber.e(throwable, "Unable to receive folders")
    }

    // Orders folders by size, largest first
    private class FolderSizeComparator : Comparator<EntityFolder> {
        override fun compare(o1: EntityFolder, o2: EntityFolder): Int {
            // The arguments are swapped so larger sizes sort first; sortedWith is stable, so equal
            // sizes keep their repository order.
            return compareValues(o2.folderSize, o1.folderSize)
        }
    }
}
