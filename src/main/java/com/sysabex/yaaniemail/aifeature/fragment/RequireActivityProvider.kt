/*
 * When invoked, returns the fragment's host activity; requireActivity throws if the fragment is
 * detached.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
