package com.sysabex.yaaniemail.extensions

import android.text.Editable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Runs normalAction at once and debounceAction after debouncePeriod milliseconds.
fun debouncedAfterTextChanged(
    normalAction: (Editable) -> Unit,
    s: Editable,
    debouncePeriod: Long,
    debounceAction: (Editable) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    normalAction(s)
    delay(debouncePeriod)
    debounceAction(s)
}
