/*
 * Shows the account's storage use as a list of its top folders, size cards for the trash and spam
 * folders, a usage text, and a multi-colour progress bar that fills one segment at a time. Setting
 * up the view starts a folder fetch. Three observers then drive the screen: folder lists rebuild
 * the list and cards, quota data sets the text, and segment data restarts the bar animation.
 * Segment data needs both folder lists and quota, so whichever of the two arrives second asks the
 * view model for segments. Running animators live in a shared list, which is cancelled when new
 * segments arrive and in onDestroyView.
 */
package com.sysabex.yaaniemail.settings.fragments.storageInformation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.extensions.setOnSingleClickListener
import com.sysabex.yaaniemail.model.FolderTarget
import com.sysabex.yaaniemail.settings.R
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsStorageInformationBinding
import com.sysabex.yaaniemail.settings.databinding.ItemStorageActionBinding
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.SizeFormatter
import com.sysabex.yaaniemail.widgets.MultiColorProgressBar
import com.sysabex.yaaniemail.widgets.MultiColorProgressBar.ProgressSegment as Segment
import navigation.IntentFactory
import adapters.FolderAdapter
import com.sysabex.yaaniemail.accounts.AccountQuota
import formatting.StorageTextFormatter
import colors.ColorCompat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A fragment that displays detailed information about the user's email
 * storage usage and provides access to folders such as trash and spam.
 * It retrieves folder data from the [SettingsStorageInformationViewModel]
 * and supports animated progress bar segments for visual feedback.
 */
class SettingsStorageInformationFragment : BaseFragment(R.layout.fragment_settings_storage_information) {
    private val intentFactory by inject<IntentFactory>()
    private val binding: FragmentSettingsStorageInformationBinding by viewBinding(CreateMethod.BIND)
    private val viewModel by viewModel<SettingsStorageInformationViewModel>()
    private val accountManager by inject<AccountManager>()
    /**
     * The view model is built for the account id that accountManager holds when this property is
     * first read.
     */
    private val accountInfoViewModel by viewModel<AccountInfoViewModel>(
        parameters = {
            parametersOf(accountManager.settingsManagedAccountId)
        }
    )
    /**
     * The launcher is registered as a property initializer because AndroidX requires registration
     * before the fragment starts. The result is ignored: any return from a launched screen
     * refetches folders, so sizes reflect what changed there.
     */
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.fetchFolders()
        }

    /**
     * Animator callbacks remove entries while forEach may be iterating. Copy-on-write iteration
     * runs over a snapshot, so a removal during the loop does not throw.
     */
    private val animators = CopyOnWriteArrayList<ValueAnimator>()

    override fun onFragmentViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Only the icons and labels of the three cards are fixed here. The trash and spam cards
        // get their size text and click listeners later, in bindStorageItem.
        super.onFragmentViewCreated(view, savedInstanceState)
        binding.secondAction.iconImage.setImageResource(R.drawable.ic_trash)
        binding.secondAction.subtitleText.text = getString(R.string.folder_trash)

        binding.thirdAction.iconImage.setImageResource(R.drawable.ic_spam)
        binding.thirdAction.subtitleText.text = getString(R.string.folder_Spam)

        binding.firstAction.iconImage.setImageResource(R.drawable.ic_favourite)
        binding.firstAction.subtitleText.text = getString(R.string.favorite_folders)

        binding.firstAction.root.setOnSingleClickListener {
            openAllFolders(it)
        }

        // The result arrives through folderListsLiveData, which renderState observes.
        viewModel.fetchFolders()
    }

    /**
     * Subscribes to ViewModel LiveData streams and updates the UI accordingly.
     */
    override fun observeViewModel() {
        viewModel.folderListsLiveData.observe(viewLifecycleOwner) {
            renderState(it)
        }
        viewModel.segments.observe(viewLifecycleOwner) {
            buildSegments(it)
        }
        // Quota may arrive before or after the folder lists. If folders are already loaded,
        // segments are requested here; otherwise setupFolderList requests them once folders
        // arrive.
        accountInfoViewModel.accountInfo.observe(viewLifecycleOwner) { usage ->
            showUsageText(usage)
            viewModel.folderListsLiveData.value?.let { state ->
                viewModel.updateSegments(state.top, usage, viewModel.folderColors)
            }
        }
    }

    /**
     * Renders the folder list together with the trash and spam summary cards.
     *
     * @param state Folder lists provided by the view model.
     */
    private fun renderState(state: SettingsStorageInformationViewModel.FolderLists) {
        setupFolderList(state.top)
        // Both cards search only the nonEmpty list, so a trash or spam folder missing from it
        // keeps its card hidden.
        bindStorageItem(
            folderType = FolderType.TRASH,
            folders = state.nonEmpty,
            storageView = binding.secondAction,
            onClick = ::openTrash,
        )
        bindStorageItem(
            folderType = FolderType.SPAM,
            folders = state.nonEmpty,
            storageView = binding.thirdAction,
            onClick = ::openSpam,
        )
    }

    /**
     * Binds a system folder entity to the provided storage UI component.
     * The component is shown only when the folder exists.
     */
    private fun bindStorageItem(
        folderType: FolderType,
        folders: List<EntityFolder>,
        storageView: ItemStorageActionBinding,
        onClick: () -> Unit,
    ) {
        // The card is hidden first, so a card shown for an earlier state disappears if its folder
        // is no longer in the list.
        storageView.cardView.isVisible = false

        // find returns the first folder whose stored type matches, so if there are duplicates only
        // the first one is shown.
        val folder = folders.find { it.folderType == folderType.type }
        folder?.let {
            storageView.titleText.text = SizeFormatter.format(it.folderSize)
            storageView.cardView.isVisible = true
            storageView.root.setOnClickListener {
                onClick()
            }
        }
    }

    /**
     * Sets up folder list UI elements: adapter, layout manager and segments.
     *
     * @param topFolders Folders shown in the list.
     */
    private fun setupFolderList(topFolders: List<EntityFolder>) {
        // Each new state replaces the layout manager and the adapter rather than updating the
        // existing adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = FolderAdapter(topFolders, viewModel.folderColors) { folder ->
            openFolder(folder)
        }

        // Segments are requested only if quota has already loaded; otherwise the accountInfo
        // observer makes the request.
        accountInfoViewModel.accountInfo.value?.let { usage ->
            viewModel.updateSegments(topFolders, usage, viewModel.folderColors)
        }
    }

    // --------------------
    // Navigation helpers
    // --------------------
    private fun openFolder(folder: EntityFolder) {
        // A stored type that matches no FolderType entry falls back to CUSTOM.
        val intent =
            intentFactory.createIntent(
                requireContext(),
                FolderTarget.Single(folder.id, FolderType.entries.firstOrNull { it.type == folder.folderType } ?: FolderType.CUSTOM),
                viewModel.accountId,
            )
        intentLauncher.launch(intent)
    }

    private fun openAllFolders(view: View) {
        val intent =
            intentFactory.createIntent(
                requireContext(),
                FolderTarget.AllFolders,
                viewModel.accountId,
            )
        intentLauncher.launch(intent)
    }

    private fun openTrash() {
        val intent = intentFactory.createTrashIntent(requireContext(), accountManager.settingsManagedAccountId)
        intentLauncher.launch(intent)
    }

    private fun openSpam() {
        val intent = intentFactory.createSpamIntent(requireContext(), accountManager.settingsManagedAccountId)
        intentLauncher.launch(intent)
    }

    // --------------------
    // Segment animation
    // --------------------
    /**
     * Builds the list of segments for the progress bar.
     */
    private fun buildSegments(segmentsData: List<Pair<Int, Float>>) {
        // Each pair holds an index into viewModel.folderColors and a fraction of the bar. For
        // example, (0, 0.25f) becomes a segment in the first folder colour covering a quarter of
        // the bar.
        val segments =
            segmentsData.map { (index, fraction) ->
                Segment(
                    ColorCompat.getColor(requireContext(), viewModel.folderColors[index]),
                    fraction,
                )
            }
        animateSegments(segments)
    }

    /**
     * Animates the segments sequentially by creating ValueAnimators and
     * progressively updating the progress bar.
     */
    private fun animateSegments(segments: List<Segment>) {
        // An empty list returns early, leaving the current bar and any running animation as they
        // are.
        if (segments.isEmpty()) return

        // Listeners are removed before cancel, because ValueAnimator.cancel also calls
        // onAnimationEnd. That call would otherwise make the old chain start its next segment and
        // push stale frames onto the bar.
        animators.forEach { animator ->
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            animator.cancel()
        }
        animators.clear()

        // Holds the segments that have finished animating. Every animator in this run reads this
        // same list, so each new segment is drawn after all completed ones.
        val animatedSegments = mutableListOf<Segment>()
        animatedSegments.clear()
        binding.progressBar.setSegments(emptyList()) // Clear previous colors

        // Each segment starts only when the previous one ends. For example, with A(0.3) and
        // B(0.2), the bar first shows A growing from 0 to 0.3. Then it shows A at 0.3 while B
        // grows from 0 to 0.2. Index 2 then stops the chain.
        fun continueAnimation(index: Int) {
            if (index >= segments.size) return

            val currentSegment = segments[index]
            val animator =
                createSegmentAnimator(currentSegment, animatedSegments) { newSegments ->
                    updateSegments(newSegments)
                }

            animator.addListener(
                object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}

                    override fun onAnimationEnd(animator: Animator) {
                        // The finished segment is added before the next animator starts, so the
                        // next segment's frames include it at its full fraction.
                        animatedSegments.add(currentSegment)
                        continueAnimation(index + 1)
                    }

                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationRepeat(animator: Animator) {}
                },
            )
            animator.start()
        }

        continueAnimation(0)
    }

    /**
     * Creates an animator to progressively animate a segment's growth.
     */
    private fun createSegmentAnimator(
        segment: Segment,
        animatedSegments: List<Segment>,
        onUpdate: (List<Segment>) -> Unit,
    ): ValueAnimator {
        // Each segment animates for delayMillis, so the whole bar takes segment count times
        // delayMillis. For example, three segments at 500 ms take 1500 ms.
        val animator =
            ValueAnimator.ofFloat(0f, segment.percentage).apply {
                duration = viewModel.delayMillis
                interpolator = AccelerateDecelerateInterpolator()

                addUpdateListener { anim ->
                    val animatedFraction = anim.animatedValue as Float
                    // The shared list is copied, so the growing segment never enters the list of
                    // completed segments.
                    val newSegments = animatedSegments.toMutableList()
                    newSegments.add(Segment(segment.color, animatedFraction))
                    onUpdate(newSegments)
                }

                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // this@apply is the ValueAnimator itself. Removing it here keeps the
                            // shared list down to animators that are still running.
                            animators.remove(this@apply)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            animators.remove(this@apply)
                        }
                    },
                )
            }

        // The animator is added before it starts, so animateSegments and onDestroyView can cancel
        // it at any point.
        animators.add(animator)
        return animator
    }

    /**
     * Updates the progress bar UI with new segment values, but only when
     * the fragment's view is attached.
     */
    private fun updateSegments(segments: List<Segment>) {
        // The binding is touched only while the fragment is added and has a view, since the
        // view-binding delegate needs a live view.
        if (isAdded && view != null) {
            binding.progressBar.setSegments(segments)
        }
    }

    /**
     * Displays the formatted storage usage text.
     */
    private fun showUsageText(usage: AccountQuota) {
        // The text is rebuilt from the whole quota object every time accountInfo emits.
        binding.thirdText.text = StorageTextFormatter.format(usage, requireContext())
    }

    override fun onDestroyView() {
        // Animators are stopped before super.onDestroyView, with listeners removed first. This
        // stops them from updating the binding or starting another segment after the view is gone.
        animators.forEach { animator ->
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            animator.cancel()
        }
        animators.clear()
        super.onDestroyView()
    }
}
