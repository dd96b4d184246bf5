/*
 * Debounces validation of the outgoing port field. Every real change cancels any pending check and
 * immediately resets the outgoing port state. Validation runs only once debouncePeriod elapses
 * with no further edit.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.sysabex.yaaniemail.extensions.textString
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OutgoingPortTextWatcher(
    lifecycle: Lifecycle,
    private val debouncePeriod: Long,
    private val fragment: ImapConfigurationLoginFragment,
    private val text: EditText,
) : TextWatcher {
    private val lifecycleScope = lifecycle.coroutineScope
    private var job: Job? = null
    /**
     * Holds the text from just before each edit, so an edit that leaves the text the same does
     * nothing.
     */
    private var previousText: String? = null
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = s?.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val currentText = s?.toString()
        if (currentText == previousText) return

        // Debounce: drop the pending validation and start a new delayed one
        job?.cancel()
        // Runs in the lifecycle's coroutine scope, and validation reads the field again rather
        // than the Editable, so the latest text is checked.
        job = lifecycleScope.launch {
            fragment.viewModel.resetOutgoingPortState()
            delay(debouncePeriod)
            fragment.viewModel.validateOutgoingPort(text.textString)
        }
    }
}
