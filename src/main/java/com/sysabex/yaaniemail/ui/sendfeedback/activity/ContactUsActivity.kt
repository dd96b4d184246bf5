/*
 * Sends the user's feedback text, either online or as a local file that is offered through the
 * system share chooser. onCreate sets up the toolbar, submit button, attach image and account
 * picker. onStart observes two view-model event streams, and their Loading, Success and Failure
 * results drive the button's progress state, the toasts, sharing and closing. A tap sends online
 * when a user is logged in and builds local feedback otherwise. A long tap builds local feedback
 * only on ICT or debug builds.
 */
package com.sysabex.yaaniemail.ui.sendfeedback.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import adapters.AccountSpinnerAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.accounts.toEmail
import com.sysabex.yaaniemail.databinding.ActivityContactUsBinding
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.getTextValue
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.sendfeedback.viewmodel.ContactUsViewModel
import app.network.api.LaunchIntentProvider
import app.network.api.Result2 as Result
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import contracts.ScreenContract
import java.io.File
import java.net.URI

class ContactUsActivity : BaseActivity(R.layout.activity_contact_us), ScreenContract {
    private val binding by viewBinding<ActivityContactUsBinding>(R.id.clContactUsRoot)

    private val viewModel by viewModel<ContactUsViewModel>()
    private val intentProvider by inject<LaunchIntentProvider>()
    private val appConfigRepository by inject<AppConfigRepository>()

    private val accountManager by inject<AccountManager>()

    /**
     * Evaluated once on first use, so accounts added or removed later do not change whether the
     * picker is used.
     */
    private val hasMultipleAccounts by lazy { accountManager.accounts.size > 1 }

    /**
     * With several accounts this is the spinner selection, or an empty string (not null) when
     * nothing is selected. With one account it is the selected account id, or null when that id is
     * empty.
     */
    private val selectedAccountEmail: String?
        get() = if (hasMultipleAccounts) {
            binding.spinner.selectedItem?.toString().orEmpty()
        } else accountManager.selectedAccountId.takeIf { it.isNotEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(binding.toolbar) {
            title.text = getString(R.string.contact_us_activity_title)
            icon.setOnClickListenerWith { onBackPressedDispatcher.onBackPressed() }
        }

        setupSubmitButton()
        setupAttachButton()
        setupAccountSpinner()
        attachEditText(binding.editText)
    }

    private fun setupSubmitButton() {
        binding.button.apply {
            // Binds the button to this activity so the later showProgress and hideProgress calls
            // can draw on it.
            this@ContactUsActivity.bindProgressButton(this)
            setOnClickListener {
                if (accountManager.isUserLoggedIn()) submitForm()
                else submitFeedback()
            }

            setOnLongClickListener {
                if (appConfigRepository.isIctOrDebugBuild) submitFeedback()
                // Returning true consumes the long press, so the normal click handler does not
                // also fire.
                return@setOnLongClickListener true
            }
        }
    }

    private fun setupAccountSpinner() {
        if (hasMultipleAccounts) {
            // Only YaaniAccount entries are listed, while hasMultipleAccounts counts every
            // account. For example, three accounts with two YaaniAccount entries give a two-item
            // spinner.
            val items = accountManager.accounts.filterIsInstance<AccountState.YaaniAccount>().map { it.toEmail() }
                .toTypedArray()

            binding.spinner.adapter = AccountSpinnerAdapter(context = this, items)
        } else {
            // With a single account the picker and its label are hidden, and selectedAccountEmail
            // falls back to the account id.
            binding.firstLayout.setGone()
            binding.secondTextView.setGone()
        }
    }

    private fun setupAttachButton() {
        binding.imageView.run {
            // Shown only on internal test builds, where a tap launches the intent from
            // intentProvider; other builds hide the image.
            if (appConfigRepository.isInternalTestBuild) {
                showWithFade()
                setOnClickListener {
                    startActivity(intentProvider.getLaunchIntent())
                }
            } else setGone()
        }
    }

    private fun shareFile(uri: URI) {
        // java.io.File(URI) accepts only an absolute file: URI and throws IllegalArgumentException
        // for anything else.
        val file = File(uri)
        // The authority must match a FileProvider declared for this package. The failure toast
        // covers the case where no content URI is produced.
        FileProvider.getUriForFile(this, "$packageName.fileprovider", file)?.let { fileUri ->
            val intent = ShareCompat.IntentBuilder(this)
                .setStream(fileUri)
                .setType("text/html")
                .intent
                .setAction(Intent.ACTION_SEND)
                .setDataAndType(fileUri, "text/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // The chooser is titled with the file name. The URI read grant added above lets the
            // chosen app open the file.
            startActivity(
                Intent.createChooser(
                    intent, file.name
                )
            )
        } ?: showToast(R.string.contact_us_label_feedback_send_failure)
    }

    private fun showButtonProgress() {
        binding.button.run {
            showProgress {
                buttonTextRes = R.string.contact_us_button_progress_send
                progressColor = Color.WHITE
            }

            // Disabled while a send is in flight so repeated taps cannot start parallel
            // submissions.
            isEnabled = false
        }
    }

    private fun resetSubmitButton() {
        binding.button.run {
            // Restores the button label to the send text that showProgress replaced.
            hideProgress(R.string.send)
            isEnabled = true
        }
    }

    private fun submitForm() {
        validateAndRun {
            // When the address is null nothing is sent and no progress appears, so the tap has no
            // visible effect.
            selectedAccountEmail?.let {
                viewModel.sendOnlineFeedback(it, binding.editText.getTextValue())
            }
        }
    }

    private fun submitFeedback() {
        // The local path skips text validation and may pass a null address.
        viewModel.sendLocalFeedback(selectedAccountEmail, binding.editText.getTextValue())
    }

    private fun validateAndRun(action: () -> Unit) {
        binding.inputLayout.run {
            // An error of a single space marks the field as invalid without showing any message
            // text.
            if (getTextOrEmpty().isBlank()) error = " "
            else action()
        }
    }

    override fun onStart() {
        super.onStart()

        viewModel.apply {
            onlineFeedbackEvent.observe(
                this@ContactUsActivity,
                Observer {
                    when (it) {
                        is Result.Loading -> {
                            showButtonProgress()
                        }

                        is Result.Success -> {
                            showToast(R.string.contact_us_label_feedback_completed)
                            resetSubmitButton()
                            // The screen closes after a successful online send.
                            finish()
                        }

                        is Result.Failure -> {
                            AppLogger.e(
                                it.throwable,
                                "sendFeedbackRetryCounter:$feedbackRetryCounter"
                            )

                            // Retries the online submission until the counter runs out
                            if (feedbackRetryCounter <= 0) {
                                showToast(R.string.text_error_message)
                                resetSubmitButton()
                                finish()
                            } else {
                                // Each failure while the counter is above zero lowers it and
                                // resubmits with the current text and account. A counter of 2
                                // allows three attempts in total, and the third failure shows the
                                // error and closes the screen.
                                feedbackRetryCounter = feedbackRetryCounter - 1
                                submitForm()
                            }
                        }
                    }
                }
            )

            localFeedbackEvent.observe(
                this@ContactUsActivity,
                Observer {
                    when (it) {
                        is Result.Loading -> {
                            showButtonProgress()
                        }

                        is Result.Success -> {
                            // The result file is offered for sharing, and the screen stays open
                            // afterwards.
                            shareFile(it.data.toURI())
                            resetSubmitButton()
                        }

                        is Result.Failure -> {
                            // A failed local build only shows a toast and re-enables the button,
                            // with no retry.
                            showToast(R.string.contact_us_label_feedback_send_failure)
                            resetSubmitButton()
                        }
                    }
                }
            )
        }
    }
}
