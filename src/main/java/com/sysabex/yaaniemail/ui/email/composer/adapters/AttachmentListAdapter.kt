/*
 * Shows email attachments in a RecyclerView, keeping only items whose shouldBeDisplayed() is true.
 * Each row gets a formatted size, the name, an icon picked from the upper-cased file extension,
 * and an action button whose image and label follow the adapter-wide actionType. Tapping the row
 * reports PREVIEW and tapping the button reports DOWNLOAD to the listener. getItemCount and
 * onBindViewHolder filter the same list with the same predicate, so every adapter position indexes
 * the filtered items, not the raw list.
 */
package com.sysabex.yaaniemail.ui.email.composer.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.ui.email.composer.enums.AttachmentActionType
import com.sysabex.yaaniemail.utils.AttachmentFileHelper
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView

/**
 * actionType is fixed per adapter and sets the button for every row; attachments is refiltered on
 * each count and bind.
 */
class AttachmentListAdapter(
    private val actionType: AttachmentActionType,
    private val attachments: List<AttachmentListItem>,
    private val listener: OnAttachmentClickListener,
) :
    RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder>() {

    /**
     * Receives the row's attachment together with PREVIEW or DOWNLOAD, as sent from
     * AttachmentViewHolder.bind.
     */
    interface OnAttachmentClickListener {
        fun onAttachmentAction(
            attachment: AttachmentListItem,
            actionType: AttachmentActionType,
        )
    }

    /**
     * Looks up its views once, at creation; requireViewById throws if the inflated layout lacks
     * any of these ids.
     */
    class AttachmentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val sizeText: YaaniTextView = ViewCompat.requireViewById(itemView, ViewIds.attachment_size)
        val nameText: YaaniTextView = ViewCompat.requireViewById(itemView, ViewIds.attachment_name)
        val iconView: YaaniImageView = ViewCompat.requireViewById(itemView, ViewIds.attachment_icon)
        val downloadButton: YaaniImageView = ViewCompat.requireViewById(itemView, ViewIds.attachment_action_button)
        val actionWord: YaaniTextView = ViewCompat.requireViewById(itemView, R.id.attachment_action_word)

        private fun onPreviewClicked(
            listener: OnAttachmentClickListener,
            attachment: AttachmentListItem,
            v: View,
        ) {
            listener.onAttachmentAction(attachment, AttachmentActionType.PREVIEW)
        }

        private fun onDownloadClicked(
            listener: OnAttachmentClickListener,
            attachment: AttachmentListItem,
            v: View,
        ) {
            listener.onAttachmentAction(attachment, AttachmentActionType.DOWNLOAD)
        }

        /**
         * Click listeners are replaced on every bind, so a recycled row reports the attachment it
         * now shows rather than the one it showed before.
         */
        fun bind(attachment: AttachmentListItem, listener: OnAttachmentClickListener) {
            itemView.setOnClickListener { v ->
                onPreviewClicked(listener, attachment, v)
            }
            downloadButton.setOnClickListener { v ->
                onDownloadClicked(listener, attachment, v)
            }
        }
    }

    /**
     * Enum toString() returns the constant name, so these names are compared directly with the
     * upper-cased extension in getFileIcon.
     */
    @Keep
    enum class FileFormat {
        XLS, XLSX, XLSM, XLTX, XLTM, DOC, DOCX, PPT, PPTX, JPEG, JPG, MP4, MOV, PDF, PNG, RAR, ZIP, TXT, GIF, PSD
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
     * passed only for layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_attachment, parent, false)
        return AttachmentViewHolder(v)
    }

    /**
     * Takes the text after the last dot, or the whole name if there is no dot: "report.final.pdf"
     * gives "PDF", "README" gives "README", and an empty name gives "".
     */
    private fun getFileExtension(attachmentName: String): String {
        return if (attachmentName.isNotEmpty()) {
            attachmentName.substringAfterLast(".").uppercase()
        } else ""
    }

    private fun getFileIcon(
        fileFormat: String,
        context: Context,
    ): Drawable? {
        // Matches the exact extension string; several formats share one icon, such as the five
        // spreadsheet types, and anything unlisted, including "", gets the default icon. Example:
        // "photo.jpeg" becomes "JPEG" and gets the image icon.
        return when (fileFormat) {
            FileFormat.XLS.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
            }
            FileFormat.XLSX.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
            }
            FileFormat.XLSM.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
            }
            FileFormat.XLTX.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
            }
            FileFormat.XLTM.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_excel)
            }
            FileFormat.DOC.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_word)
            }
            FileFormat.DOCX.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_word)
            }
            FileFormat.PPT.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_powerpoint)
            }
            FileFormat.PPTX.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_powerpoint)
            }
            FileFormat.JPEG.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_image)
            }
            FileFormat.JPG.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_image)
            }
            FileFormat.RAR.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_archive)
            }
            FileFormat.ZIP.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_archive)
            }
            FileFormat.MP4.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_video)
            }
            FileFormat.MOV.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_video)
            }
            FileFormat.PDF.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_pdf)
            }
            FileFormat.PNG.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_image)
            }
            FileFormat.TXT.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_text)
            }
            FileFormat.GIF.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_gif)
            }
            FileFormat.PSD.toString() -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_psd)
            }
            else -> {
                ContextCompat.getDrawable(context, DrawableRes.ic_file_default)
            }
        }
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        // Positions refer to the displayed items only, matching getItemCount().
        val attachment: AttachmentListItem = attachments.filter { it.shouldBeDisplayed() }[position]
        val fileSize: String =
            AttachmentFileHelper.formatFileSize(attachment.size)
        if (!attachment.shouldBeDisplayed()) return
        // Binding first attaches click handlers for this attachment before the row's text and
        // images are filled.
        holder.bind(attachment, listener)
        val fileExtension: String = getFileExtension(attachment.name)
        holder.sizeText.text = "$fileSize"
        holder.nameText.text = attachment.name

        // File type icon, chosen by extension.
        holder.iconView.setImageDrawable(getFileIcon(fileExtension, holder.itemView.context))
        // Attachment button.

        when (actionType) {
            // PREVIEW matches neither branch, so in that mode the button keeps the image and label
            // it already had from the layout or an earlier bind.
            AttachmentActionType.DOWNLOAD -> {
                holder.downloadButton.setImageDrawable(
                    ContextCompat.getDrawable(holder.itemView.context, DrawableRes.ic_attachment_download)
                )
                holder.actionWord.setText(R.string.download)
            }

            // Only the image and label change here; a button tap still reports DOWNLOAD through
            // bind.
            AttachmentActionType.DELETE -> {
                holder.downloadButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        DrawableRes.ic_attachment_delete
                    )
                )
                holder.actionWord.setText(R.string.attachment_action_delete)
            }
            else -> {}
        }
    }

    /**
     * Must use the same predicate as onBindViewHolder; a larger count would index past the end of
     * the filtered list there.
     */
    override fun getItemCount(): Int {
        return attachments.filter { it.shouldBeDisplayed() }.size
    }
}
