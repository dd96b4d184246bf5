/*
 * Shows an account's folders as a list in the mail-list drawer and lets the user open one or go to
 * the add-folder screen. The list adapter is installed when the view is created. Two observers on
 * the activity-scoped MailListViewModel then refill it from the folders data and move the
 * highlight whenever the loaded folder id changes. Folder clicks go through selectFolder, which
 * asks the view model to open the folder, and the add action navigates to a destination built from
 * the current account id.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import navigation.AppNavigator
import folders.FolderComparator
import folders.FolderListAdapter
import resources.StringRes
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.mails.databinding.FragmentMailListDrawerMenuBinding
import com.sysabex.yaaniemail.mails.maillist.viewmodel.MailListViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import resources.LayoutRes

class MailListDrawerMenuFragment : BaseFragment(LayoutRes.fragment_mail_list_drawer_menu) {

    private val binding by viewBinding<FragmentMailListDrawerMenuBinding>(CreateMethod.BIND)
    private val viewModel by activityViewModel<MailListViewModel>()
    private val utilities by inject<ResourcesHelper>()
    private val folderUriProvider by inject<AppNavigator>()

    /**
     * Unchecked cast: it holds only after onFragmentViewCreated has set the adapter, and throws
     * before that.
     */
    private val folderAdapter: FolderListAdapter get() = binding.recyclerView.adapter as FolderListAdapter

    private fun onAddFolderClick() = navigateToAddFolder()

    private fun onFolderClick(folder: EntityFolder) = selectFolder(folder)

    private fun navigateToAddFolder() {
        hideKeyboard()
        val dir = this@MailListDrawerMenuFragment.folderUriProvider.folderUri(viewModel.accountId)
        findNavController().navigate(dir)
    }

    private fun selectFolder(folder: EntityFolder) {
        hideKeyboard()
        folderAdapter.highlight(viewModel.currentFolderId)
        // Both id and name are passed on; the loadedFolderId observer re-highlights whenever that
        // value changes.
        viewModel.openFolder(folder.id, folder.name)
    }

    private fun createFoldersObserver(): Observer<List<EntityFolder>> {
        return Observer { folders -> updateFolders(folders) }
    }

    private fun updateFolders(folders: List<EntityFolder>) {
        // The safe cast makes a refill a silent no-op while no FolderListAdapter is installed,
        // unlike the folderAdapter getter.
        val adapter: FolderListAdapter = binding.recyclerView.adapter as? FolderListAdapter ?: return

        val root: List<EntityFolder> = buildFolderList(folders)
        adapter.setFolders(root)

        // The highlight is reapplied after every refill; while no folder id has loaded yet, the
        // refill leaves highlighting to the adapter.
        val folderId: String = viewModel.loadedFolderId.value ?: return
        adapter.highlight(folderId)
    }

    private fun applyFilter(folderId: String) {
        folderAdapter.highlight(folderId)
    }

    // Sorted top-level folders (parent "1"), followed by one extra entry
    private fun buildFolderList(folders: List<EntityFolder>): List<EntityFolder> {
        val rootFolder = EntityFolder(
            type = 0,
            id = "",
            parentId = "1",
            name = getString(StringRes.drawer_menu_extra_folder),
            path = "",
            unreadCount = 0
        )
        // Example: folders A(parent "1"), B(parent A's id), C(parent "1") sort and filter to A and
        // C in comparator order, then the extra entry gives A, C, extra.
        return folders
            .sortedWith(FolderComparator())
            .filter { it.parentId == "1" }
            .toMutableList()
            .also {
                // Appended after filtering, so it is always last, even though its parentId "1"
                // would also pass the filter.
                it.add(rootFolder)
            }
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = FolderListAdapter(
                onItemClick = ::onFolderClick,
                onAddClick = ::onAddFolderClick,
                utilities = utilities,
                showCheckBoxes = false,
                showArchive = false
            )
        }
    }

    override fun bindObservers() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and never touch a released binding.
        viewModel.folders.observe(viewLifecycleOwner, createFoldersObserver())
        viewModel.loadedFolderId.observe(viewLifecycleOwner) { applyFilter(it) }
    }
}
