/*
 * Runs a contact-us screen where the user picks a sub category, types feedback and sends it, or
 * long-presses send to ask the view model for an upload whose file result is then shared. On view
 * creation it sets up the toolbar, fills a spinner from navigation arguments with a placeholder
 * entry in front, or shows only the text field when there are no sub categories, and wires the
 * send button. The view model holds the message text, the sub-category list and two result
 * streams. The observers here turn Loading, Success and Error into button progress, toasts,
 * navigation or a share intent, and two fields remember the last handled result so a repeated
 * value is skipped.
 */
package com.sysabex.yaaniemail.contactus.fragments

import contactusresources.ContactUsLayouts
import contactusresources.ContactUsViewIds

import adapter.SubCategoryAdapter

import navargs.ContactUsSubCategoryArgs

import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.ColorRes2
import resources.StringRes

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.contactus.databinding.FragmentContactUsSubCategoryBinding
import com.sysabex.yaaniemail.contactus.viewmodel.ContactUsSubCategoryViewModel
import com.sysabex.yaaniemail.data.models.SubCategory
import com.sysabex.yaaniemail.extensions.*
import com.sysabex.yaaniemail.ui.base.BaseFragment

import resource.Resource

import java.io.File
import java.net.URI

import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactUsSubCategoryFragment : BaseFragment(ContactUsLayouts.subCategoryFragment) {
    private val binding: FragmentContactUsSubCategoryBinding by viewBinding(CreateMethod.BIND)
    private val args: ContactUsSubCategoryArgs by navArgs<ContactUsSubCategoryArgs>()
    private val viewModel: ContactUsSubCategoryViewModel by viewModel<ContactUsSubCategoryViewModel>()
    private var selectedSubCategory: SubCategory? = null
    /**
     * Typed as Any? and compared by reference only, so an equal but newly created result is still
     * handled.
     */
    private var lastSendResult: Any? = null
    private var lastFileResult: Any? = null
    /**
     * Loading shows progress on the button; Success converts the file to a URI and shares it
     * before restoring the button; Error shows a toast and restores it.
     */
    private fun handleAttachmentResult(it: Resource<File>) {
        when (it) {
            is Resource.Loading -> this.showSendProgress()
            is Resource.Success -> {
                val uri = it.data.toURI()
                this.shareFile(uri)
                this.hideProgress()
            }
            is Resource.Error -> {
                this.showToast(StringRes.fileShareFailed)
                this.hideProgress()
            }
        }
    }
    /**
     * On success the screen closes by popping the back stack; on error it shows a toast and still
     * moves on to the next destination.
     */
    private fun handleSendResult(it: Resource<*>) {
        when (it) {
            is Resource.Loading -> this.showSendProgress()
            is Resource.Success -> {
                this.showToast(StringRes.feedbackSent)
                this.hideProgress()
                this.findNavController().popBackStack()
            }
            is Resource.Error -> {
                this.showToast(StringRes.feedbackFailed)
                this.hideProgress()
                this.navigateToNext()
            }
        }
    }
    /**
     * Undoes showSendProgress: hides the loading overlay, puts back the send label and re-enables
     * the button.
     */
    private fun hideProgress() {
        hideLoading()
        val btn = this.binding.btnContactUsSend
        btn.hideProgress(StringRes.send)
        btn.setEnabled(true)
    }
    /**
     * Used when there are no sub categories, so only the feedback field stays visible.
     */
    private fun hideSelectionViews() {
        val binding = this.binding
        binding.spContactUsSubCategory.hide()
        binding.divider.hide()
        binding.ivContactUsArrow.hide()
        binding.etContactUsFeedback.show()
    }
    private fun navigateToNext() {
        this.findNavController().navigateTo(ContactUsViewIds.nextDestination)
    }
    private fun setupSendButton() {
        val btn = this.binding.btnContactUsSend
        this.bindProgressButton(btn)
        btn.setOnClickListener {
            this.submitFeedback()
        }
        // Returning true consumes the long press, so the normal click does not also fire and send
        // the feedback.
        btn.setOnLongClickListener {
            this.viewModel.uploadIfEnabled(
                this.requireContext(), this.getCategoryId(), this.binding.etContactUsFeedback.text.toString()
            )
            true
        }
    }
    private fun setupSpinner(categories: Array<SubCategory>) {
        // The list goes through the view model, and a new adapter is built each time that list
        // emits.
        this.viewModel.setSubCategories(categories.toList())
        this.viewModel.getSubCategories().observe(viewLifecycleOwner) { list ->
            val adapter = SubCategoryAdapter(this.requireContext(), list)
            this.binding.spContactUsSubCategory.setAdapter(adapter)
        }
        this.binding.spContactUsSubCategory.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            public override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // The typed text is saved to the view model and then written back, so switching
            // entries keeps it. Position indexes the same array the spinner shows, so position 0
            // is the placeholder and updateSendButton disables sending.
            public override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                this@ContactUsSubCategoryFragment.viewModel.setMessageText(this@ContactUsSubCategoryFragment.binding.etContactUsFeedback.text.toString())
                this@ContactUsSubCategoryFragment.selectedSubCategory = categories[position]
                val editText = this@ContactUsSubCategoryFragment.binding.etContactUsFeedback
                editText.show()
                editText.setText(this@ContactUsSubCategoryFragment.viewModel.getMessageText().value)
                this@ContactUsSubCategoryFragment.updateSendButton(this@ContactUsSubCategoryFragment.selectedSubCategory)
            }
        })
        this.binding.ivContactUsArrow.setOnClickListener {
            this.binding.spContactUsSubCategory.performClick()
        }
    }
    private fun setupSubCategories() {
        val subCategories = this.args.subCategories()
        // The first spinner entry is a placeholder prompting the user to pick a sub category
        val categories = arrayOf(SubCategory("contact_us_sub_category_selection_label", 0)) + subCategories
        // With two sub categories in the arguments the spinner gets three entries; with none the
        // spinner is never set up and selectedSubCategory stays null.
        if (subCategories.size == 0) {
            this.hideSelectionViews()
        } else {
            this.setupSpinner(categories)
        }
    }
    private fun setupViews() {
        this.binding.toolbar.tvToolbarTitle.setText(this.args.title())
        this.binding.toolbar.ivToolbarBack.setOnClickListener { v ->
            v.hideKeyboard()
            this.findNavController().popBackStack()
        }
        this.binding.toolbar.btnToolbarAction.setOnClickListener { v ->
            v.hideKeyboard()
            this.navigateToNext()
        }
    }
    /**
     * Turns the file into a content URI through a FileProvider whose authority is the package name
     * plus ".fileprovider", because a share target cannot open a plain file path.
     */
    private fun shareFile(uri: URI) {
        val file = File(uri)
        val uriForFile = FileProvider.getUriForFile(
            this.requireContext(),
            "${this.requireContext().packageName}.fileprovider",
            file
        )
        if (uriForFile != null) {
            val intent = ShareCompat.IntentBuilder(this.requireContext())
                .setStream(uriForFile)
                .setType("text/html")
                .intent
                .setAction("android.intent.action.SEND")
                .setDataAndType(uriForFile, "text/*")
                .addFlags(1)
            // The chooser is titled with the file name.
            this.startActivity(Intent.createChooser(intent, file.name))
        } else {
            // Same toast as a failed attachment result.
            this.showToast(StringRes.fileShareFailed)
        }
    }
    /**
     * Disabling the button while the request runs stops repeated taps from sending again.
     */
    private fun showSendProgress() {
        this.showLoading()
        val btn = this.binding.btnContactUsSend
        btn.showProgress {
            buttonTextRes = StringRes.sending
            progressColor = ContextCompat.getColor(this@ContactUsSubCategoryFragment.requireContext(), ColorRes2.progress)
        }
        btn.setEnabled(false)
    }
    private fun submitFeedback() {
        // The selected key is null when no sub category was chosen. The trailing lambda, which
        // recolours the hint, is handed to the view model, which decides whether to call it.
        this.viewModel.sendFeedback(
            this.requireContext(), this.getCategoryId(), this.binding.etContactUsFeedback.text.toString(), this.args.categoryName(), this.selectedSubCategory?.categoryKey
        ) {
            this.binding.etContactUsFeedback.setHintTextColor(ContextCompat.getColor(this.requireContext(), ColorRes2.hintHighlight))
        }
    }
    /**
     * The placeholder gives a disabled tint and a disabled button; any real sub category enables
     * both. xor(true) is simply the negation of isSelectionLabel.
     */
    private fun updateSendButton(selected: SubCategory?) {
        val isSelectionLabel = this.viewModel.isSelectionLabel(selected)
        this.binding.btnContactUsSend.setBackgroundTintList(
            ColorStateList.valueOf(if (isSelectionLabel)
                this.requireContext().colorOf(ColorRes.buttonDisabled)
            else
                this.requireContext().colorOf(ColorRes.buttonEnabled))
        )
        this.binding.btnContactUsSend.setEnabled(
            isSelectionLabel.xor(true)
        )
    }
    private fun getCategoryId() = this.args.categoryId()
    /**
     * These observers use viewLifecycleOwner so they are removed with the view; a result that
     * was already handled is not handled again when the view is recreated.
     */
    protected override fun observeViewModel() {
        super.observeViewModel()
        // Loading is always handled, even when it is the same object, so the progress state is
        // shown again on a new view. Success and Error run only when they are a different object
        // from the last one handled.
        this.viewModel.getSendResult().observe(viewLifecycleOwner) {
            if (it is Resource.Loading || it !== this.lastSendResult) {
                this.lastSendResult = it
                this.handleSendResult(it)
            }
        }
        this.viewModel.getFileResult().observe(viewLifecycleOwner) {
            if (it is Resource.Loading || it !== this.lastFileResult) {
                this.lastFileResult = it
                this.handleAttachmentResult(it)
            }
        }
    }
    /**
     * The action bar is hidden only when the host is an AppCompatActivity; any other host is left
     * unchanged.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.getActivity()
        val appCompatActivity =
            if (activity is AppCompatActivity) activity else null
        val supportActionBar = appCompatActivity?.getSupportActionBar()
        supportActionBar?.hide()
    }
    /**
     * Hidden again on every resume, not just on creation.
     */
    public override fun onResume() {
        super.onResume()
        val activity = this.getActivity()
        val appCompatActivity =
            if (activity is AppCompatActivity) activity else null
        val supportActionBar = appCompatActivity?.getSupportActionBar()
        supportActionBar?.hide()
    }
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the views and the spinner are wired before the text observer below is
        // registered.
        this.setupViews()
        this.setupSubCategories()
        this.setupSendButton()
        this.binding.root.applyEdgeToEdge()
        // Each emission overwrites the field with the view model's text, which also restores it
        // when the view is recreated.
        this.viewModel.getMessageText().observe(viewLifecycleOwner) {
            this.binding.etContactUsFeedback.setText(it)
        }
    }
}
