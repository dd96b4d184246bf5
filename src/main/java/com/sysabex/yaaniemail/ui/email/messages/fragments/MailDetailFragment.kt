package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.api.MessageResourceHandler
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.databinding.FragmentMailDetailBinding
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.composer.activities.MessageResourceHandlerProvider
import com.sysabex.yaaniemail.ui.email.composer.adapters.AttachmentListAdapter
import com.sysabex.yaaniemail.ui.email.composer.enums.AttachmentActionType
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailDetailViewModel
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView
import logging.AppLogger
import mail.viewstate.MailDataViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resource.Resource

/**
 * The mail detail screen (R.id.mailDetailFragment): shows the message its arguments name, as
 * [MailDetailViewModel] loads it: subject, sender, date, the body in a web view and the attachments.
 */
class MailDetailFragment : Fragment(), AttachmentListAdapter.OnAttachmentClickListener {

    private val args: MailDetailFragmentArgs by navArgs()
    private val viewModel: MailDetailViewModel by viewModel { parametersOf(args.messageId, args.loadedFolderId) }
    private lateinit var binding: FragmentMailDetailBinding
    private var attachments: List<AttachmentListItem> = emptyList()
    private var previewed: AttachmentListItem? = null
    private val previewDownloads = mutableSetOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMailDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeImage.setOnClickListener { findNavController().navigateUp() }
        binding.messageDetailBinding.replyButton.setOnClickListener { openComposer(EmailComposerActivity.ACTION_REPLY) }
        binding.messageDetailBinding.forwardImage.setOnClickListener { openComposer(EmailComposerActivity.ACTION_FORWARD) }
        binding.messageDetailBinding.moreImage.setOnClickListener { findNavController().navigate(R.id.actionAiAssistant, Bundle().apply { putString("mailId", args.messageId); putString("folderId", args.loadedFolderId) }) }
        viewModel.mailData.observe(viewLifecycleOwner) { (it as? Resource.Success)?.data?.let(::showMail) }
        viewModel.toastEvent.observe(viewLifecycleOwner) { showLongToast(it) }
        // A row tap previews: the attachment's kept copy opens in a viewer through the FileProvider; without a copy it
        // downloads once, and the view model then posts the copy's path again.
        viewModel.previewFilePathEvent.observe(viewLifecycleOwner) { path ->
            val attachment = previewed ?: return@observe
            if (viewModel.isLocalFileExisting(path)) {
                previewed = null
                val viewer = Intent(Intent.ACTION_VIEW).setDataAndType(viewModel.getFileUri(requireContext(), Uri.parse(path)), attachment.mimeType.lowercase())
                runCatching { startActivity(viewer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)) }.onFailure { AppLogger.e(it, "No app opens ${attachment.mimeType}") }
            } else if (previewDownloads.add(attachment.id)) viewModel.downloadFileToInternalStorage(requireContext(), attachment, args.messageId)
        }
        // A long-pressed inline image (MailDetailPageEventListener) resolves to an item; its sheet offers the download.
        viewModel.inlineImageEvent.observe(viewLifecycleOwner) { event ->
            (event as? Resource.Success)?.data?.let {
                findNavController().navigate(MailDetailFragmentDirections.actionInlineImageDownload(it, arrayOf(BottomSheetActionItem(R.drawable.ic_download, R.string.save))))
            }
        }
    }

    private fun showMail(state: MailDataViewState) {
        val mail = state.mailDetail
        attachments = mail.attachments
        with(binding.messageDetailBinding) {
            subjectText.text = mail.subject
            senderText.text = state.fromFullName
            dateText.text = state.shortDateTime
            attachmentList.layoutManager = LinearLayoutManager(requireContext())
            attachmentList.adapter = AttachmentListAdapter(AttachmentActionType.DOWNLOAD, attachments, this@MailDetailFragment)
        }
        val handler = MessageResourceHandlerProvider(this, true) { parametersOf(args.messageId, args.loadedFolderId) }() as MessageResourceHandler
        ViewCompat.requireViewById<MessageWebView>(binding.root, R.id.mailDetailWebView).loadMessage(
            htmlText = mail.content,
            listener = MailDetailPageEventListener(mail, this, args.messageId, args.loadedFolderId),
            webViewRequestInterceptor = handler
        )
    }

    override fun onAttachmentAction(attachment: AttachmentListItem, actionType: AttachmentActionType) {
        if (actionType == AttachmentActionType.PREVIEW) previewed = attachment
        viewModel.setPendingAttachment(attachment)
        viewModel.downloadAttachment(requireContext(), args.messageId, actionType)
    }

    private fun openComposer(action: String) {
        startActivity(Intent(requireContext(), EmailComposerActivity::class.java).apply {
            this.action = action
            putExtra(EmailComposerActivity.EXTRA_EXISTING_MESSAGE_ID, args.messageId)
            putExtra(EmailComposerActivity.EXTRA_EXISTING_FOLDER_ID, args.loadedFolderId)
        })
    }

    fun getMailDetailViewModelOf(): MailDetailViewModel = viewModel

    fun getAttachmentItems(): List<AttachmentListItem> = attachments
}
