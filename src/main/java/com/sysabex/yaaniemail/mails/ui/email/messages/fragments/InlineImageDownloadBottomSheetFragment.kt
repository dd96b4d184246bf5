/*
 * Shows a bottom sheet of action items taken from the navigation arguments, and a tap on any item
 * asks for the inline image from the same arguments to be copied to downloads, then closes the
 * sheet. The adapter draws each item's icon and text and passes the tapped item and its position
 * to a listener, which ignores both, so every item leads to the same download. Without storage
 * permission the fragment asks the activity for it instead of copying. The copy also runs on each
 * emission of the activity-scoped refresh trigger while this view is alive.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.AttachmentModel
import com.sysabex.yaaniemail.extensions.isStoragePermissionGranted
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels.InlineImageDownloadViewModel
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionListener
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogViewModel
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class InlineImageDownloadBottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * Scoped to the activity, so this instance is shared with other screens in the same activity;
     * only its refreshTrigger is used here.
     */
    private val bottomSheetDialogViewModel: BottomSheetDialogViewModel by activityViewModel()

    private val inlineImageDownloadViewModel: InlineImageDownloadViewModel by viewModel()

    private val navArgs by navArgs<InlineImageDownloadArgs>()

    /**
     * Lazy, so the arguments are read on first use, after the fragment has been given them.
     */
    private val inlineImageDownloadItem by lazy {
        navArgs.downloadItem
    }

    /**
     * The argument array becomes a list for the adapter.
     */
    private val items by lazy {
        navArgs.bottomSheetItems.toList()
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.yaani_module_bottom_sheet_dialog_layout, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with the style returned by getTheme.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it stops receiving triggers once this
        // view is destroyed.
        observeViewModel()
        view.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(context)
            // dismiss follows downloadItem in both branches, so the sheet closes even when only a
            // permission request was made.
            adapter = InlineImageBottomSheetAdapter(items) { _, _ ->
                downloadItem(inlineImageDownloadItem)
                dismiss()
            }
        }
    }

    private fun observeViewModel() {
        with(bottomSheetDialogViewModel) {
            refreshTrigger.observe(viewLifecycleOwner) {
                // This path calls the copy directly, without the permission check that
                // downloadItem makes.
                inlineImageDownloadViewModel.copyInlineImageToDownloads(inlineImageDownloadItem)
            }
        }
    }

    private fun downloadItem(item: AttachmentModel) {
        if (requireContext().isStoragePermissionGranted()) {
            // The toast is shown before the copy is requested.
            showToast(R.string.file_downloaded_message)
            inlineImageDownloadViewModel.copyInlineImageToDownloads(item)
        } else {
            // The permission result goes to the activity under request code 12394; nothing is
            // copied in this branch.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                12394,
            )
        }
    }

    private class InlineImageBottomSheetAdapter(
        val data: List<BottomSheetActionItem>,
        val listener: BottomSheetActionListener,
    ) : RecyclerView.Adapter<InlineImageBottomSheetAdapter.ItemViewHolder>(),
        Serializable {

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(data[position], listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.yaani_module_bottom_sheet_dialog_item_layout, parent, false)
            return ItemViewHolder(view)
        }

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val imageView: YaaniImageView = itemView.findViewById(R.id.bottom_dialog_icon)
            private val textView: YaaniTextView = itemView.findViewById(R.id.bottom_dialog_text)

            fun bind(item: BottomSheetActionItem, listener: BottomSheetActionListener) {
                itemView.setOnClick {
                    // bindingAdapterPosition is read at tap time, so it gives the holder's
                    // position then, not at bind time.
                    listener.invoke(item, bindingAdapterPosition)
                }
                imageView.setImageResource(item.drawableRes)
                // The text is resolved from the item's string resource through the item view's
                // context.
                textView.setText(itemView.context.getText(item.stringRes))
            }
        }
    }
}
