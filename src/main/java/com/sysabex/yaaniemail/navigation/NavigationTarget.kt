/*
 * Contract for a navigable screen that builds its Fragment and supplies its title resource id.
 */
package com.sysabex.yaaniemail.navigation

import androidx.fragment.app.Fragment

interface NavigationTarget {
    fun createFragment(): Fragment

    fun getTitleResId(): Int
}
