/*
 * A shared text-change callback for non-null Editable values that ignores its input.
 */
package com.sysabex.yaaniemail.extensions

import android.text.Editable

object DoAfterTextChangedEmptyNonNull : Function1<Editable, Unit> {
    override fun invoke(p1: Editable) {
        // Intentionally does nothing.
    }
}
