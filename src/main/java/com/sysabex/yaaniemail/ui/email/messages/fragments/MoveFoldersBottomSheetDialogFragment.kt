/*
 * Shows a bottom sheet listing the folders that mail can be moved to, asking the activity-scoped
 * MailListViewModel for a list filtered by whether the sheet was opened from a detail page.
 * Tapping a folder does three things in order: it stores a Result with the folder id and the
 * message ids under MOVE_FOLDER_KEY in the previous back stack entry's saved state, closes the
 * sheet, and then sends a final move action to the view model. The close icon only navigates up,
 * so no Result is stored.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.databinding.FragmentMoveToFolderBottomSheetBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.adapters.FolderListAdapter
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MoveFoldersBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * CreateMethod.BIND binds to the view that onCreateView already inflated instead of inflating
     * a second layout.
     */
    private val binding: FragmentMoveToFolderBottomSheetBinding by viewBinding(CreateMethod.BIND)
    /**
     * activityViewModel returns the host activity's instance, so the move action reaches the same
     * model the mail list screen uses.
     */
    private val viewModel: MailListViewModel by activityViewModel()
    private val navArgs: MoveFoldersBottomSheetDialogFragmentArgs by navArgs()

    /**
     * Passing theme, which getTheme supplies, makes the dialog use the bottom sheet style rather
     * than the default dialog theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        BottomSheetDialog(requireContext(), theme)

    override fun getTheme() = StyleResources.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragment_move_to_folder_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filteredFolders = viewModel.getFilteredFolders(navArgs.isDetailPage)
        // Only the first callback does anything; a folder tap routes the tapped EntityFolder to
        // submitMove.
        val adapter = FolderListAdapter({ submitMove(it) }, {}, filteredFolders, null)

        binding.folderList.layoutManager = LinearLayoutManager(requireContext())
        binding.folderList.adapter = adapter
        binding.closeImage.setOnClickListenerWith {
            findNavController().navigateUp()
        }
    }

    private fun submitMove(folder: EntityFolder) {
        // Hand the chosen folder back to the screen that opened this sheet
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            MOVE_FOLDER_KEY,
            Result(folder.id, navArgs.ids.ids)
        )
        findNavController().navigateUp()

        // The same folder id and message ids that went into the saved-state Result are passed
        // here, so the stored result and the view model action describe the same move.
        viewModel.onItemAction(MailItemAction.MoveToFolderLastStep(navArgs.ids.ids, folder.id))
    }

    /**
     * Values put into a SavedStateHandle must be storable in a Bundle, which is why Result is
     * Parcelable.
     */
    @Parcelize
    class Result(val folderId: String, val ids: List<String>) : Parcelable

    companion object {
        /**
         * The opening screen reads the Result from its own savedStateHandle under this key, so
         * both sides must use the same string.
         */
        const val MOVE_FOLDER_KEY = "moveFolderActionKey"
    }
}
