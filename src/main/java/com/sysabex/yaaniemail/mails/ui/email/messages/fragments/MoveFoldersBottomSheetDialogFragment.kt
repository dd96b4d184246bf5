/*
 * Shows the user's folders in a bottom sheet so that messages passed in through the navigation
 * arguments can be moved to one of them. Folder lists come from the activity-scoped
 * MailListViewModel through a LiveData observer that is tied to the view lifecycle. Tapping a
 * folder writes a parcelable Result, holding the folder id and the message remote ids, into the
 * previous back stack entry's saved state under MOVE_FOLDER_KEY. The sheet then pops itself so
 * that the earlier screen can read that result.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import adapters.FolderListAdapter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.databinding.FragmentMoveToFolderBottomSheetBinding
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.mails.maillist.viewmodel.MailListViewModel
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.utils.extensions.replaceAllWith
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MoveFoldersBottomSheetDialogFragment : BaseBottomSheetFragment() {

    /**
     * With CreateMethod.BIND the binding attaches to the view inflated in onCreateView, so it is
     * only usable while that view exists.
     */
    private val binding: FragmentMoveToFolderBottomSheetBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the activity, so this sheet shares the same view model instance as other fragments
     * of that activity.
     */
    private val viewModel by activityViewModel<MailListViewModel>()
    private val navArgs: MoveFoldersFragmentArgs by navArgs()
    /**
     * Created on first access, which happens in updateFolders.
     */
    private val folders by lazy { createFolderList() }
    private val resourcesHelper: ResourcesHelper by inject()

    private fun createFolderList(): ArrayList<EntityFolder> = ArrayList()

    companion object {
        // The receiving screen must read the saved state with exactly this key, or it never sees
        // the result.
        const val MOVE_FOLDER_KEY = "moveFolderActionKey"
    }

    /**
     * If there is no previous back stack entry, nothing is stored, but the sheet still pops.
     */
    private fun onFolderClick(entityFolder: EntityFolder)
    {
        // Hand the chosen folder and the message ids back to the previous screen
        findNavController().previousBackStackEntry?.savedStateHandle?.set(MOVE_FOLDER_KEY, Result(entityFolder.id,
            navArgs.messageArray.remoteIds))

        // Runs after the result is stored, so the result is in place before the earlier screen
        // resumes.
        findNavController().popBackStack()
    }

    private fun createFoldersObserver(): Observer<List<EntityFolder>> {
        return Observer { folders -> updateFolders(folders) }
    }

    /**
     * Each emission replaces the local copy, but the adapter is given a snapshot of
     * viewModel.filteredFolders rather than the emitted list.
     */
    private fun updateFolders(folders: List<EntityFolder>)
    {
        this.folders.replaceAllWith(folders)
        (binding.rcyclMoveFolders.adapter as? FolderListAdapter)?.setItems(viewModel.filteredFolders.toList())
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    /**
     * Uses the overlay style returned by getTheme below.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int {
        return R.style.ThemeOverlay_BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_move_to_folder_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onFolderClick is passed as the callback for a tapped row.
        val folderAdapter =
            FolderListAdapter(
                ::onFolderClick,

                null, resourcesHelper, false, true
            )
        binding.rcyclMoveFolders.layoutManager = LinearLayoutManager(requireContext())
        binding.rcyclMoveFolders.adapter = folderAdapter
        binding.close.setOnClick { navigateBack(it) }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // updates stop reaching a dead binding.
        viewModel.folders.observe(viewLifecycleOwner, createFoldersObserver())
    }

    /**
     * Fields are written as a string followed by a string list, and createFromParcel reads them
     * back in that same order. Changing one side without the other corrupts the result.
     */
    class Result(val folderId: String, val ids: List<String>) : Parcelable {
        override fun describeContents(): Int {
            // Zero declares that the parcel holds no file descriptors.
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(folderId)
            dest.writeStringList(ids)
        }

        class Creator : Parcelable.Creator<Result> {
            override fun createFromParcel(source: Parcel): Result {
                // The !! assertions throw if the parcel holds a null folder id or list.
                return Result(source.readString()!!, source.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<Result?> {
                return Array(size) { null }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = Creator()
        }
    }
}
