/*
 * A dialog that shows a title and message taken from its navigation arguments, collects a password
 * and returns it under a fixed request key through the fragment result API. The confirm button and
 * the keyboard Done or Enter key both go through submitPassword, which posts the result and then
 * dismisses. The close image dismisses without posting anything, so a listener on that key gets a
 * result only when the user submits.
 */
package com.sysabex.yaaniemail.settings.fragments.dialogs

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.extensions.readText
import com.sysabex.yaaniemail.settings.databinding.FragmentVerifyPasswordDialogBinding
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.base.BaseBindingDialogFragment
import navargs.PasswordDialogViewModel

class VerifyPasswordDialogFragment :
    BaseBindingDialogFragment<FragmentVerifyPasswordDialogBinding>() {

    /**
     * Filled from navigation arguments; only its title and message are read, and they are copied
     * into the views in onStart.
     */
    private val viewModel: PasswordDialogViewModel by navArgs()

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentVerifyPasswordDialogBinding {
        return FragmentVerifyPasswordDialogBinding.inflate(layoutInflater)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Navigating up before super.onCancel pops this dialog's destination, so a back press or
        // other cancel also leaves the navigation stack.
        findNavController().navigateUp()
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            // A window feature must be requested before content is set, so this runs before
            // super.onCreateView, while the dialog has no content yet.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With outside touches ignored, the dialog closes only through back, the close image
            // or a submission.
            dialog?.setCanceledOnTouchOutside(false)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        binding.titleText.text = viewModel.title
        binding.messageText.text = viewModel.message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton.setOnClickListener { handleConfirm(it) }
        binding.imageView.setOnClickListener { handleCancel(it) }

        binding.verifyPasswordInputText.editText?.also { editText ->
            (activity as? BaseActivity)?.attachEditText(editText)

            // Returning true consumes the event; only key-down of Enter matches, so one hardware
            // Enter press submits once rather than on both down and up.
            editText.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    submitPassword()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun handleConfirm(view: View) {
        submitPassword()
    }

    private fun handleCancel(view: View) {
        // No result is set here.
        dismissAllowingStateLoss()
    }

    private fun submitPassword() {
        // The text is sent as read, with no trimming or empty check, so an empty field still
        // produces a result under the data key.
        setFragmentResult(
            "VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY",
            bundleOf(
                "data" to
                        binding.verifyPasswordInputText.readText()
            )
        )
        // dismissAllowingStateLoss lets the dismissal go ahead even if the state has already been
        // saved.
        dismissAllowingStateLoss()
    }

    companion object
}
