package com.sysabex.yaaniemail.contacts.details.screens.contactOrganizationList

import com.sysabex.yaaniemail.contacts.details.screens.contactDetails.ContactDetailsArgs

/** Arguments of the move from a direct report to its contact details (read there as ContactDetailsArgs). */
object ContactOrganizationDetailsArgs {
    fun createArguments(contactId: String, isGlobal: Boolean, isActionFromMailDetail: Boolean) =
        ContactDetailsArgs.createArguments(contactId, isGlobal, isActionFromMailDetail)
}
