/*
 * Keeps the guest list being edited. addPerson appends a non-null person only when no existing
 * guest has the same email, removePerson drops a matching entry, and replaceGuests swaps in a
 * whole new list.
 */
package com.sysabex.yaaniemail.ui.viewmodel

import logging.AppLogger
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.LogFormatter

class AddGuestsViewModel : BaseViewModel() {

    val guests = mutableListOf<Person>()

    private fun isUnique(person: Person): Boolean {
        return if (guests.isEmpty()) true else guests.none { it.email == person.email }
    }

    fun addPerson(person: Person?) {
        AppLogger.log("person added ${LogFormatter.format(person.toString())}")
        person?.let {
            // Only add if it's unique
            if (isUnique(it)) {
                guests.add(it)
            }
        }
    }

    fun removePerson(person: Person?) {
        AppLogger.log("person removed $person ")
        guests.remove(person)
    }

    fun replaceGuests(personList: List<Person>) {
        guests.clear()
        // Entries added here skip isUnique, so any duplicate emails in personList are kept as they
        // are.
        guests.addAll(personList)
    }
}
