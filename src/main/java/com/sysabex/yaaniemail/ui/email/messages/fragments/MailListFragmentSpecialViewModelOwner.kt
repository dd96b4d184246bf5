/*
 * Returns the fragment itself as owner, so view models stored through it are scoped to that
 * fragment.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class MailListFragmentSpecialViewModelOwner(private val fragment: Fragment) :
    Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment = fragment
}
