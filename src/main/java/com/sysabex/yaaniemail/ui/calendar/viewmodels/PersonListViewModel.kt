/*
 * Holds the editable attendee list. Emails are kept unique only through addPerson; setPersons
 * replaces the whole list without that check.
 */
package com.sysabex.yaaniemail.ui.calendar.viewmodels

import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import logging.AppLogger

class PersonListViewModel :
    BaseViewModel() {
    val persons = mutableListOf<Person>()

    /**
     * A linear scan with exact string equality, so emails that differ only in case count as
     * distinct.
     */
    private fun isEmailUnique(person: Person): Boolean {
        for (temp in persons) {
            if (temp.email == person.email) {
                return false
            }
        }
        return true
    }

    fun addPerson(person: Person?) {
        AppLogger.debug("person added $person")
        if (person != null && isEmailUnique(person)) {
            persons.add(person)
        }
    }

    fun removePerson(person: Person?) {
        AppLogger.debug("person removed $person ")
        // A null or absent person leaves the list unchanged. Only the first equal entry is
        // removed.
        persons.remove(person)
    }
    /**
     * Duplicate emails in personList are kept as given.
     */
    fun setPersons(personList:List<Person>){
        persons.clear()
        persons.addAll(personList)
    }

}
