/*
 * Shows attachment models as RecyclerView rows with the name, formatted size, a file-type icon and
 * one action button. Both getItemCount and onBindViewHolder filter by shouldBeDisplayed, so
 * adapter positions index the filtered list rather than the raw one. Each bind first calls the
 * holder's bind, which wires a row tap to PREVIEW and the button to DOWNLOAD. The adapter then
 * sets the button icon for its own action type, and for DELETE it replaces the button listener.
 * The icon comes from extractExtension, whose result resolveFileIcon compares against the
 * FileFormat constant names.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.data.models.AttachmentModel
import com.sysabex.yaaniemail.mails.ui.email.composer.enums.AttachmentActionType
import com.sysabex.yaaniemail.utils.AttachmentUtils
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView
import com.sysabex.yaaniemail.DrawableRes
import resources.IdRes
import resources.LayoutRes

/**
 * The action type is fixed for the whole adapter, so every row gets the same button behaviour. The
 * list is re-filtered on every count and bind call, and no copy of it is kept.
 */
class AttachmentListAdapter(
    private val attachmentActionType: AttachmentActionType,
    private val attachmentList: List<AttachmentModel>,
    private val clickListener: OnAttachmentClickListener
) : RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder>() {

    // Only attachments that should be displayed are counted
    override fun getItemCount(): Int =
        attachmentList.filter { it.shouldBeDisplayed() }.size

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        // The position is an index into the filtered list. For example, with [hidden, b, c] the
        // count is 2 and position 0 binds b, not the hidden first entry.
        val attachment = attachmentList.filter { it.shouldBeDisplayed() }[position]
        val size = AttachmentUtils.formatSize(attachment.size)
        if (attachment.shouldBeDisplayed().not()) {
            return
        }
        // This must run before the when block below. For DELETE, that block overwrites the
        // DOWNLOAD listener set here; in the reverse order the delete button would report
        // DOWNLOAD.
        holder.bind(attachment, clickListener)
        // For "q3.report.xlsx" this gives "XLSX". A name without a dot, such as "notes", comes
        // back whole as "NOTES" and gets the default icon.
        val fileFormat = extractExtension(attachment.name)
        holder.sizeView.text = size
        holder.nameView.text = attachment.name
        holder.iconView.setImageDrawable(resolveFileIcon(fileFormat, holder.itemView.context))
        when (attachmentActionType) {
            // PREVIEW leaves the button's drawable as the layout supplies it, but the button still
            // reports DOWNLOAD through the listener set in bind.
            AttachmentActionType.PREVIEW -> {}
            AttachmentActionType.DOWNLOAD ->
                holder.actionButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context, DrawableRes.ic_download
                    )
                )

            // The icon and the listener are both swapped, so a tap on this button reports DELETE
            // for the attachment captured in this bind call.
            AttachmentActionType.DELETE -> {
                holder.actionButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context, DrawableRes.ic_delete
                    )
                )
                holder.actionButton.setOnClickListener {
                    clickListener.onAttachmentAction(attachment, AttachmentActionType.DELETE)
                }
            }
        }
    }

    /**
     * Every click from a row, whether a tap on the row or on its button, reaches the caller
     * through this single callback. The callback carries the attachment and the action it stands
     * for.
     */
    interface OnAttachmentClickListener {
        fun onAttachmentAction(
            attachment: AttachmentModel,
            attachmentActionType: AttachmentActionType,
        )
    }

    /**
     * Inflates with attachToRoot set to false because RecyclerView attaches the row itself. The
     * viewType argument is ignored, so all rows share one layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AttachmentViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(LayoutRes.item_attachment, parent, false)
        return AttachmentViewHolder(v)
    }

    /**
     * Looks up the four child views once when the holder is created, so binds reuse them without
     * another findViewById.
     */
    class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sizeView: YaaniTextView = itemView.findViewById(IdRes.attachment_size)
        val nameView: YaaniTextView = itemView.findViewById(IdRes.attachment_name)
        val iconView: YaaniImageView = itemView.findViewById(IdRes.attachment_icon)
        val actionButton: YaaniImageView = itemView.findViewById(IdRes.attachment_action)

        private fun previewClick(
            listener: OnAttachmentClickListener,
            attachment: AttachmentModel,
            view: View
        ) {
            // Called from the row tap set in bind. It always reports PREVIEW, whatever action type
            // the adapter has.
            listener.onAttachmentAction(attachment, AttachmentActionType.PREVIEW)
        }

        private fun downloadClick(
            listener: OnAttachmentClickListener,
            attachment: AttachmentModel,
            view: View
        ) {
            // Called from the action button listener set in bind. For DELETE adapters,
            // onBindViewHolder replaces that listener straight after bind, so this path is not
            // reached.
            listener.onAttachmentAction(attachment, AttachmentActionType.DOWNLOAD)
        }

        fun bind(attachment: AttachmentModel, listener: OnAttachmentClickListener) {
            // The row tap always reports PREVIEW and the action button reports DOWNLOAD here;
            // the adapter replaces the button listener when built with DELETE.
            itemView.setOnClickListener { previewClick(listener, attachment, it) }
            actionButton.setOnClickListener { downloadClick(listener, attachment, it) }
        }
    }

    // Returns the upper-cased text after the last dot, or "" for an empty name
    private fun extractExtension(attachmentName: String): String {
        if (attachmentName.isNotEmpty())
            // Only the text after the final dot counts, so "backup.tar.gz" gives "GZ", which falls
            // through to the default icon.
            return attachmentName.substringAfterLast(".").uppercase()
        return ""
    }

    // Maps a file extension to its icon; unknown formats get the generic one
    private fun resolveFileIcon(fileFormat: String, context: Context): Drawable? {
        // The checks are case-sensitive and run against the enum's toString, which is the constant
        // name. The input must therefore already be upper-cased, as extractExtension does. For
        // example, "PNG" matches the PNG check and returns the image icon. Several formats share
        // one drawable, such as the five Excel variants.
        if (fileFormat == FileFormat.XLS.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
        if (fileFormat == FileFormat.XLSX.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
        if (fileFormat == FileFormat.XLSM.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
        if (fileFormat == FileFormat.XLTX.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
        if (fileFormat == FileFormat.XLTM.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
        if (fileFormat == FileFormat.DOC.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_word)
        if (fileFormat == FileFormat.DOCX.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_word)
        if (fileFormat == FileFormat.PPT.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_powerpoint)
        if (fileFormat == FileFormat.PPTX.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_powerpoint)
        if (fileFormat == FileFormat.JPEG.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_image)
        if (fileFormat == FileFormat.JPG.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_image)
        if (fileFormat == FileFormat.RAR.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_archive)
        if (fileFormat == FileFormat.ZIP.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_archive)
        if (fileFormat == FileFormat.MP4.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_video)
        if (fileFormat == FileFormat.MOV.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_video)
        if (fileFormat == FileFormat.PDF.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_pdf)
        if (fileFormat == FileFormat.PNG.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_image)
        if (fileFormat == FileFormat.TXT.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_text)
        if (fileFormat == FileFormat.GIF.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_gif)
        if (fileFormat == FileFormat.PSD.toString())
            return ContextCompat.getDrawable(context, DrawableRes.ic_file_psd)
        return ContextCompat.getDrawable(context, DrawableRes.ic_file_default)
    }

    /**
     * Matching depends on these constant names as written. Renaming or removing a constant changes
     * which extension gets which icon, and an unmatched extension falls back to the default
     * drawable.
     */
    @Keep
    enum class FileFormat {
        XLS,
        XLSX,
        XLSM,
        XLTX,
        XLTM,
        DOC,
        DOCX,
        PPT,
        PPTX,
        JPEG,
        JPG,
        MP4,
        MOV,
        PDF,
        PNG,
        RAR,
        ZIP,
        TXT,
        GIF,
        PSD
    }
}
