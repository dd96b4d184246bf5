/*
 * Supplies the host activity on demand; requireActivity throws if the fragment is not yet
 * attached.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
