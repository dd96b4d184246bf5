package com.sysabex.yaaniemail.contacts.details.screens.contactMemberships

import com.sysabex.yaaniemail.contacts.details.screens.contactDetails.ContactDetailsArgs

/** Arguments of the move from a membership/member to its contact details (read there as ContactDetailsArgs). */
object ContactMembershipsDetailsFragmentArgs {
    fun createArguments(contactId: String, isGlobal: Boolean, isActionFromMailDetail: Boolean) =
        ContactDetailsArgs.createArguments(contactId, isGlobal, isActionFromMailDetail)
}
