package com.sysabex.yaaniemail.contacts.list.di

import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListViewModel
import qualifier.KoinQualifier

internal object ContactListViewModelKey : KoinQualifier {
    private val className: String = ContactListViewModel::class.java.name

    /**
     * The qualifier value is the view model's fully qualified class name, so the key stays unique
     * per class.
     */
    override fun getValue(): String {
        return className
    }

    override fun toString(): String {
        return value
    }
}
