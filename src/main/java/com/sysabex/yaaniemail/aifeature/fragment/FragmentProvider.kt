/*
 * Wraps a fragment as a no-argument function that returns that same instance on every call.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
