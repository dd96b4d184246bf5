package com.sysabex.yaaniemail.utils

/**
 * Tells the kinds of contact ids apart (written from its callers in contacts/details): an id of the
 * own address book or directory has no '@', a mail participant opened from a mail is its address;
 * company-directory ids start with "g" followed by a digit.
 */
object ContactIdChecker {
    fun isLocalId(contactId: String): Boolean = !contactId.contains('@')

    fun isGlobal(contactId: String): Boolean = contactId.length > 1 && contactId[0] == 'g' && contactId[1].isDigit()

    fun isGlobalContact(contactId: String): Boolean = isGlobal(contactId)
}
