/*
 * Returns the fragment's argument bundle, or throws IllegalStateException naming the fragment when
 * the arguments are null.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke() =
        checkNotNull(fragment.arguments) { "Fragment ${fragment} has null arguments" }
}
