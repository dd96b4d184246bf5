/*
 * Returns the fragment's arguments bundle on each call, or throws IllegalStateException naming the
 * fragment when no arguments were set.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException(
            "Fragment $fragment has null arguments",
        )
}
