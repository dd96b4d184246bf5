/*
 * Koin qualifier whose value and string form are the fully qualified class name of
 * ContactListViewModel.
 */
package com.sysabex.yaaniemail.contacts.list.di

import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListViewModel
import org.koin.core.qualifier.Qualifier

internal object ContactListViewModelKey : Qualifier {
    private val className: String = ContactListViewModel::class.java.name

    override val value: String
        get() = className

    override fun toString(): String {
        return value
    }
}
