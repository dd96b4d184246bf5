/*
 * Navigation target for the contacts drawer menu: each createFragment call builds a new fragment,
 * and the title id comes from ContactsResources.
 */
package com.sysabex.yaaniemail.navigation

import androidx.fragment.app.Fragment
import com.sysabex.yaaniemail.contacts.list.screens.drawermenu.ContactsDrawerMenuFragment
import resources.ContactsResources

class DrawerMenuNavigator : NavigationTarget {

    override fun createFragment(): Fragment {
        return ContactsDrawerMenuFragment()
    }

    override fun getTitleResId(): Int {
        return ContactsResources.drawerMenuTitle
    }
}
