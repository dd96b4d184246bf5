/*
 * Wraps a fragment it already holds as a function that returns that same instance.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
