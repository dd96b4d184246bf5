/*
 * Returns the fragment's host activity for use as a view-model owner; requireActivity throws if
 * the fragment is not attached.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

class MailListFragmentBindViewsActivityViewModelOwner(private val fragment: Fragment) :
    Lambda<FragmentActivity>(0), () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
