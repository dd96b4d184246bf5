/*
 * Shows the mail folder list in settings and sends taps to folder management or deletion. The view
 * model's folder list is copied into a local buffer and handed sorted to the adapter, while delete
 * outcomes come back separately as toasts. Editing, creating and deleting all check the network
 * first and show a toast instead of acting when offline. If the RecyclerView's adapter is not yet
 * a FolderAdapter when a list arrives, the list is stored but not shown.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.folders

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.databinding.FragmentSettingsFoldersBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.repository.folders.operations.DeleteFolderResult
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.fragments.folders.adapters.FolderAdapter
import com.sysabex.yaaniemail.ui.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.sysabex.yaaniemail.utils.extensions.replaceAll
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration
import comparators.FolderComparator
import data.folder.FolderActionListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.network.api.Result2 as Result

class SettingsFoldersFragment : BaseBindingFragment(LayoutIds.fragment_settings_folders), FolderActionListener {

    private val viewModel by viewModel<SettingsFoldersViewModel>()

    private val binding: FragmentSettingsFoldersBinding by viewBinding(CreateMethod.BIND)

    /**
     * Holds the latest list from the view model; its contents are replaced on each update while
     * the instance stays the same, so it can remain a val.
     */
    private val folders by lazy {
        ArrayList<EntityFolder>()
    }

    /**
     * Returns [folders] sorted with [FolderComparator].
     *
     * @return - new sorted list.
     */
    private val sortedFolders get() = folders.sortedWith(FolderComparator())

    /**
     * Create delete folder result [Observer].
     *
     * @return - new observer.
     */
    private fun createResultObserver() = Observer<Result<DeleteFolderResult>> { result ->
        when (result) {
            is Result.Loading -> Unit
            is Result.Success -> when (val response = result.data) {
                is DeleteFolderResult.FolderDeleted ->
                    showLongToast(
                        String.format(
                            getString(StringResources.folder_deleted_message),
                            response.deletedFolder.name
                        )
                    )
                // NotDeleted and Failure both end in the same error toast, while Loading shows
                // nothing.
                DeleteFolderResult.NotDeleted -> showLongToast(StringResources.folder_delete_error)
            }
            is Result.Failure -> showLongToast(StringResources.folder_delete_error)
        }
    }

    /**
     * Creates the observer that stores the new folder list and passes it sorted to the adapter.
     *
     * @return - new observer.
     */
    private fun onFoldersChanged() = Observer<List<EntityFolder>> { list ->
        folders.replaceAll(list)

        (binding.foldersList.adapter as? FolderAdapter)?.run {
            // sortedWith returns a new list on every update, so the adapter never holds the local
            // buffer itself.
            updateFolders(sortedFolders)
        }
    }

    /**
     * Called when user clicks on a folder.
     *
     * @param folder - clicked folder, opened for management.
     * @param position - folder's position in the list.
     */
    override fun onFolderClicked(folder: EntityFolder, position: Int) {
        // Only ids that MailFolder accepts as editable open management, and the clicked folder's
        // id is passed on as managedFolderId.
        if (MailFolder.isEditable(folder.id)) {
            // The offline check comes after the editability check, so a non-editable folder shows
            // its own toast even when offline.
            if (!viewModel.isNetworkAvailable()) return showLongToast(StringResources.no_internet_connection)
            val action = SettingsFolderFragmentDirections.actionToSettingsFolderManagement(folder.id)
            findNavController().navigate(action)
        } else {
            showLongToast(StringResources.folder_not_editable)
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        binding.foldersList.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemSpacingDecoration(DrawableRes.folder_list_divider, false))
            // The adapter gets this fragment as its FolderActionListener, which is how folder
            // clicks and delete requests reach onFolderClicked and onDeleteFolderClicked.
            adapter = FolderAdapter(this@SettingsFoldersFragment)
        }

        binding.headerLayout.setOnClickListenerWith {
            if (!viewModel.isNetworkAvailable())
                return@setOnClickListenerWith showLongToast(StringResources.no_internet_connection)
            // The header passes a null id, unlike a folder click, which passes the id of an
            // existing folder.
            findNavController().navigate(
                SettingsFolderFragmentDirections.actionToSettingsFolderManagement(null)
            )
        }
    }

    override fun setViewModelObservers() {
        // Observing with viewLifecycleOwner ties both observers to the view's lifecycle, so no
        // update touches the binding after the view is destroyed.
        viewModel.folderList.observe(viewLifecycleOwner, onFoldersChanged())
        viewModel.deleteFolderEvent.observe(viewLifecycleOwner, createResultObserver())

        // The fetch is started only once both observers are attached.
        viewModel.fetchFolders()
    }

    /**
     * Called when user removes a folder from list.
     *
     * @param folder - target folder to remove from list.
     */
    override fun onDeleteFolderClicked(folder: EntityFolder) {
        // Deletion is requested only when online; its outcome arrives through deleteFolderEvent
        // and createResultObserver, not as a return value.
        if (!viewModel.isNetworkAvailable()) return showLongToast(StringResources.no_internet_connection)
        viewModel.deleteFolder(folder)
    }
}
