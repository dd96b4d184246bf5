/*
 * Shows a bottom sheet of action rows for one inline image and starts the download of that image.
 * onViewCreated reads the navigation arguments, subscribes to the activity-scoped dialog view
 * model, and then builds the list. Tapping a row downloads the image and dismisses the sheet. The
 * download runs directly when write storage permission is held, and otherwise only requests that
 * permission. The shared event gives a second route into the same download, using the item held in
 * this fragment's field.
 */
package com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet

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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.extensions.hasWriteStoragePermission
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogViewModel
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.OnActionItemClickListener
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable

class InlineImageDownloadBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * This stays null until getArgs runs, or when the arguments carry no item. A tap then only
     * dismisses the sheet, and the shared event does nothing.
     */
    private var inlineImageDownloadItem: InlineImageDownloadItem? = null

    /**
     * This is scoped to the activity, so its event can be triggered from outside this sheet and
     * still start the download here.
     */
    private val bottomSheetDialogViewModel: BottomSheetDialogViewModel by activityViewModel()

    private val inlineImageDownloadViewModel: InlineImageDownloadViewModel by viewModel()
    private lateinit var recyclerView: RecyclerView

    /**
     * getArgs fills this before the adapter is built. The adapter keeps the list it was given, so
     * reassigning this field later would not change the rows.
     */
    private var items: List<BottomSheetActionItem> = listOf()


    override fun getTheme(): Int = StyleResources.bottom_sheet_dialog_theme

    /**
     * The dialog is built with the same style that getTheme returns.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            LayoutIds.fragment_inline_image_download_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the adapter is created, because the adapter captures items at that
        // moment. If it ran later, the sheet would show no rows.
        getArgs()
        observeModelView()

        recyclerView = view.findViewById<RecyclerView>(ViewIds.bottom_sheet_recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter =
            InlineImageBottomSheetAdapter(object : OnActionItemClickListener {
                // The tapped action and its position are ignored, so every row triggers the same
                // download of the single image.
                override fun onItemClick(selectedItem: BottomSheetActionItem, position: Int) {
                    val item = inlineImageDownloadItem
                    if (item == null) {
                        dismiss()
                    } else {
                        startDownload(item)
                        dismiss()
                    }
                }
            }, items)
    }

    private fun getArgs() {
        val args: InlineImageDownloadBottomSheetFragmentArgs by navArgs()
        inlineImageDownloadItem = args.inlineImageDownloadItem

        items = args.bottomSheetItem.toList()
    }

    private fun startDownload(item: InlineImageDownloadItem) {
        // Without permission, this tap only requests it, and the click handler dismisses the sheet
        // right afterwards.
        if (requireContext().hasWriteStoragePermission()) {
            // If either id is null, requireNotNull throws IllegalArgumentException before the
            // toast, so the user sees no message.
            val folderId = requireNotNull(item.folderId) { "folder id must not be null" }
            val messageId = requireNotNull(item.messageId) { "message id must not be null" }
            showLongToast(StringResources.download_started)
            inlineImageDownloadViewModel.downloadInlineImage(
                folderId = folderId,
                messageId = messageId,
                inlineImageDownloadItem = item
            )
        } else {
            // 12394 is the request code for the storage permission request
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                12394
            )
        }
    }

    private fun observeModelView() {
        // The event's payload is ignored. Each delivery downloads the current item if one is set,
        // and this route skips the permission check. The observer is tied to viewLifecycleOwner,
        // so it stops when the view is destroyed.
        bottomSheetDialogViewModel.event.observe(viewLifecycleOwner) {
            inlineImageDownloadItem?.let {
                val folderId = requireNotNull(it.folderId) { "folder id must not be null" }
                val messageId = requireNotNull(it.messageId) { "message id must not be null" }
                showLongToast(StringResources.download_started)
                inlineImageDownloadViewModel.downloadInlineImage(
                    folderId = folderId,
                    messageId = messageId,
                    inlineImageDownloadItem = it
                )
            }
        }
    }

    class InlineImageBottomSheetAdapter(
        val listener: OnActionItemClickListener,
        val data: List<BottomSheetActionItem>
    ) :
        RecyclerView.Adapter<InlineImageBottomSheetAdapter.BottomSheetViewHolder>(), Serializable {
        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
            holder.bind(data[position], listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    LayoutIds.item_bottom_sheet_action,
                    parent,
                    false
                )
            return BottomSheetViewHolder(view)
        }

        class BottomSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val imageView: YaaniImageView = itemView.findViewById<YaaniImageView>(ViewIds.action_icon)!!
            private val textView: YaaniTextView = itemView.findViewById<YaaniTextView>(ViewIds.action_title)!!

            fun bind(item: BottomSheetActionItem, listener: OnActionItemClickListener) {
                // adapterPosition is read at click time rather than bind time. It can be
                // RecyclerView.NO_POSITION while the row is being removed.
                itemView.setOnClickListenerWith {
                    listener.onItemClick(item, adapterPosition)
                }

                imageView.setImageResource(item.drawableRes)
                textView.text = itemView.context.getText(item.stringRes)
            }
        }
    }
}
