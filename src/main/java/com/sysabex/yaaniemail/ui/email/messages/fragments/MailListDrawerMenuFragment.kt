/*
 * Shows a drawer list of mail folders from a MailListViewModel shared at activity scope. bindViews
 * fills the FolderListAdapter with the folders already loaded, and setViewModelObservers resubmits
 * them on each change and moves the selection on each loaded-folder event. Tapping a folder or the
 * add entry calls closeMailList before acting.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.databinding.FragmentMailListDrawerMenuBinding
import com.sysabex.yaaniemail.extensions.closeMailList
import com.sysabex.yaaniemail.extensions.getNavController
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.email.messages.adapters.FolderListAdapter
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MailListDrawerMenuFragment : BaseBindingFragment(LayoutIds.fragment_mail_list_drawer_menu) {

    private val binding: FragmentMailListDrawerMenuBinding by viewBinding(CreateMethod.BIND)

    private val viewModel: MailListViewModel by activityViewModel()

    /**
     * The cast throws unless the recycler holds a FolderListAdapter, so this is only usable after
     * bindViews has set the adapter.
     */
    private fun requireFolderAdapter() = binding.drawerMenuRecycler.adapter as FolderListAdapter

    private fun onAddFolderClick() {
        closeMailList()
        getNavController()?.navigateSafely(ViewIds.mailListFragment, ActionMailListFragmentDirections.finalActionWithoutArgs())
    }

    private fun onFolderSelected(folder: EntityFolder) {
        closeMailList()
        // The selection is set from currentFolderId as read before showFolder is called with the
        // tapped folder's id.
        requireFolderAdapter().updateSelectedFolder(viewModel.currentFolderId)
        viewModel.showFolder(folder.id)
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        with(binding.drawerMenuRecycler) {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter is seeded with the current folder list, or an empty one while nothing is
            // loaded, so it has data before the observer first fires.
            adapter = FolderListAdapter(
                ::onFolderSelected,
                ::onAddFolderClick,
                viewModel.foldersLiveData.value ?: emptyList(),
                viewModel.currentFolderId
            )
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun setViewModelObservers() {
        viewModel.foldersLiveData.observe(viewLifecycleOwner) { folders ->
            val whiteSpaceItem = EntityFolder(0, "", "", getString(StringResources.placeholder_folder_name), 0)
            // toMutableList copies the list, so the placeholder is appended to the copy after
            // every real folder and the LiveData list is left untouched.
            requireFolderAdapter().submitFolders(folders.toMutableList().apply { add(whiteSpaceItem) }, viewModel.currentFolderId)
        }

        // The selection follows each loaded-folder id from this event.
        viewModel.getLoadedFolderIdEvent().observe(viewLifecycleOwner) {
            requireFolderAdapter().updateSelectedFolder(it)
        }
    }

}
