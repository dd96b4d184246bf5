/*
 * Shows an account's top-level mail folders in a settings list, where the user can open a custom
 * folder for editing or start adding a new folder. When the view is created, the list adapter is
 * installed and the view model is asked to refresh. Each emission of the view model's folder
 * LiveData is sorted, filtered to top-level entries and given a trailing add-folder row before
 * reaching the adapter. The edit and add paths both need a network connection first.
 */
package com.sysabex.yaaniemail.settings.fragments.folders

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.settings.R
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsFoldersBinding
import com.sysabex.yaaniemail.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import folderlist.FolderListAdapter
import folderlist.FolderSortUtility
import navigation.AppNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.StringRes

class SettingsFoldersFragment: BaseFragment(R.layout.fragment_settings_folders) {
    private val viewModel: SettingsFoldersViewModel by viewModel()
    private val utilities: ResourcesHelper by inject()
    private val binding: FragmentSettingsFoldersBinding by viewBinding()
    private val uriProvider: AppNavigator by inject()
    private val accountManager: AccountManager by inject()

    // The account address the caller passes under "emailAddress" (SettingsAccountFragmentDirections).
    private val accountId: String? get() = arguments?.getString("emailAddress")

    /**
     * The adapter must exist before refreshing, because updateFolders casts the current adapter
     * and drops the list if none is set yet.
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        viewModel.refreshFolders()
    }

    private fun setupRecyclerView() = with(binding.recyclerView) {
        layoutManager = LinearLayoutManager(context)
        adapter = FolderListAdapter(
            ::onFolderClick,
            ::onAddFolderClick,
            utilities,
            true,
            false
        )
    }

    override fun observeFolders() {
        viewModel.folders.observe(
            viewLifecycleOwner,
            createFoldersObserver()
        )
    }

    fun onFolderClick(folder: EntityFolder) {
        // Only CUSTOM folders can be edited. Every other type gets a message instead of
        // navigation.
        if (folder.folderType == FolderType.CUSTOM) {
            if (!viewModel.isNetworkAvailable()) {
                showMessage(StringRes.no_connection)
                return
            }

            val action = SettingsFoldersFragmentDirections.actionSettingsFoldersFragmentToEditFolderFragment(folder)
            findNavController().navigate(action)
        } else {
            showMessage(StringRes.system_folder_not_editable)
        }
    }

    private fun onAddFolderClick() {
        if (!viewModel.isNetworkAvailable()) {
            showMessage(StringRes.no_connection)
            return
        }

        // Re-selects the current account before the add-folder uri is built from that same id.
        accountManager.selectAccount(
            accountManager.currentAccountId()
        )

        val uri = uriProvider.addFolderUri(accountManager.currentAccountId())

        findNavController().navigate(uri)
    }

    private fun createFoldersObserver(): Observer<List<EntityFolder>> {
        return Observer {
            updateFolders(it)
        }
    }

    private fun updateFolders(folders: List<EntityFolder>) {
        // If the adapter is missing or of another type, the safe cast makes this update a silent
        // no-op.
        binding.recyclerView.adapter.let {
            (it as? FolderListAdapter)?.setFolders(buildFolderList(folders))
        }
        // Runs after every folder emission, selecting the account named by the fragment arguments,
        // which may be null if the argument was not passed.
        accountManager.selectAccount(
            accountId)
    }

    private fun buildFolderList(folders: List<EntityFolder>):List<EntityFolder> {
        val addFolderString = getString(StringRes.add_folder)

        // Trailing entry shown as the "add folder" row
        val addFolderElement = EntityFolder(
            id = 0,
            uid = "",
            parentId = "1",
            name = addFolderString,
            path = "",
            unreadCount = 0,
        )

        // Sorting happens before filtering, so kept folders stay in sorted order. For input [A
        // with parent "1", B with parent "7"], the result is [A, add row]. Empty input yields only
        // the add row.
        return folders
            .sortedWith(FolderSortUtility())
            .filter {
                it.parentId == "1"
            }.toMutableList().apply {
                this.add(addFolderElement)
            }
    }
}
