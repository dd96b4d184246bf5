/*
 * Debounces edits to one EditText. Each real change resets the view model's incoming host state at
 * once, then validates the field after debouncePeriod milliseconds with no newer change.
 * beforeTextChanged saves the old text so that afterTextChanged can ignore callbacks that leave it
 * unchanged. debounceJob holds the single pending check.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.sysabex.yaaniemail.extensions.getTextString
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IncomingHostDebounceWatcher(
    lifecycle: Lifecycle,
    private val debouncePeriod: Long,
    private val fragment: ImapConfigurationLoginFragment,
    fragment2: ImapConfigurationLoginFragment,
    private val text: EditText
) : TextWatcher {

    private var debounceJob: Job? = null
    /**
     * Jobs launched here are cancelled when the lifecycle is destroyed.
     */
    private val lifecycleScope = lifecycle.coroutineScope
    private var previousText: String? = null

    override fun afterTextChanged(p0: Editable?) {
        val newText = p0?.toString()

        if (newText == previousText) {
            return
        }

        // Cancelling restarts the wait, so typing "m", "ma" and "mai" within the period validates
        // only "mai".
        debounceJob?.cancel()

        // Clears the state at once and validates only after the debounce period
        debounceJob = lifecycleScope.launch {
            fragment.viewModel.resetIncomingHostState()
            delay(debouncePeriod)
            // Reads the field again rather than using newText, so it checks what is shown when the
            // delay ends.
            fragment.viewModel.validateIncomingHost(text.getTextString())
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        previousText = p0?.toString()
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
