/*
 * Supplies one fixed fragment as a no-argument function that returns it.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
