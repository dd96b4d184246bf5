package com.sysabex.yaaniemail.widgets.bottomsheetdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet.InlineImageDownloadBottomSheetFragment.InlineImageBottomSheetAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The action sheet of the nav graphs' `bottomSheetDialogFragment`: lists the `bottomSheetItems` of its
 * arguments (icon and title rows, with the inline-image sheet's row adapter) and hands the tapped
 * item back to the screen below under "selectedBottomSheetItem", which the account and profile
 * settings observe on their back-stack entry.
 */
class BottomSheetDialogFragment : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {

    private val args: BottomSheetDialogFragmentArgs by navArgs()

    /** Activity-scoped: MailListActivity posts its event when the permission asked for (12394) is granted. */
    private val bottomSheetDialogViewModel: BottomSheetDialogViewModel by activityViewModel()

    override fun getTheme(): Int = StyleResources.bottom_sheet_dialog_theme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // As the inline-image sheet ends on the activity's event, an open sheet closes on it.
        bottomSheetDialogViewModel.event.observe(viewLifecycleOwner) { dismiss() }

        val recyclerView = ViewCompat.requireViewById<RecyclerView>(view, R.id.bottom_sheet_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = InlineImageBottomSheetAdapter(object : OnActionItemClickListener {
            override fun onItemClick(item: BottomSheetActionItem, position: Int) {
                findNavController().previousBackStackEntry?.savedStateHandle?.set("selectedBottomSheetItem", item)
                dismiss()
            }
        }, args.bottomSheetItems.toList())
    }
}
