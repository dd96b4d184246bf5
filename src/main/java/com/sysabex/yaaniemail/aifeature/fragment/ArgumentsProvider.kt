/*
 * Hands out the fragment's argument bundle when invoked, and throws IllegalStateException when the
 * fragment has none.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke() = fragment.arguments
        ?: error("Fragment $fragment has null arguments")
}
