/*
 * Shows a password prompt whose title and message come from navigation arguments, and hands the
 * typed text back through a fragment result. The confirm button and the keyboard's done or Enter
 * action both go through sendResultAndDismiss, which publishes the text and then closes the
 * dialog. The close icon dismisses without any result, and a cancel pops the navigation back
 * stack. Window styling is applied before the base onCreateView runs.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.dialogs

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
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.databinding.FragmentVerifyPasswordDialogBinding
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.base.BaseBindingDialogFragment

class VerifyPasswordDialogFragment : BaseBindingDialogFragment<FragmentVerifyPasswordDialogBinding>() {

    private val navArgs: VerifyPasswordDialogArgs by navArgs()

    companion object {}

    override fun inflateBinding(layoutInflater: LayoutInflater) = FragmentVerifyPasswordDialogBinding.inflate(layoutInflater)

    override fun onCancel(dialog: DialogInterface) {
        // Outside touches are disabled below, so this runs on cancels such as a back press, and it
        // leaves the navigation stack in step with the closed dialog.
        findNavController().popBackStack()
        super.onCancel(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.apply {
            // A window feature must be requested before content is set, so this comes ahead of
            // super.onCreateView.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.setCanceledOnTouchOutside(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, so the texts are applied again each time the dialog becomes visible.
        binding.titleText.text = navArgs.title
        binding.messageText.text = navArgs.message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.verifyButton.setOnClickListener(::onConfirmClick)
        binding.iconImage.setOnClickListener(::onCancelClick)
        binding.passwordInput.editText?.apply {
            (activity as? BaseActivity)?.attachEditText(this)
            setOnEditorActionListener(::handleEditorAction)
        }
    }

    private fun onConfirmClick(view: View) {
        sendResultAndDismiss()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun handleEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Enter key-down counts, so one press sends once; anything else returns false and
        // keeps the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            sendResultAndDismiss()
            return true
        }

        return false
    }

    private fun sendResultAndDismiss() {
        // A listener only receives this if it registered with the same request key, and it reads
        // the text under "data".
        setFragmentResult(
                "VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY", bundleOf(
                "data" to binding.passwordInput.getTextOrEmpty()
        ))
        dismissAllowingStateLoss()
    }
}
