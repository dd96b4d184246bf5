/*
 * Builds the navigation moves out of contact details. Each move pairs an action id with a fresh
 * argument bundle, and the editor, direct-reports and members moves carry the contact itself under
 * "contact".
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactDetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.contacts.core.domain.Contact

/** The moves out of contact details (written from its callers in ContactDetailsFragment). */
object ContactDirections {
    private class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections

    fun toEditor(contact: Contact): NavDirections =
        Directions(R.id.action_contactDetails_to_contactEditor, Bundle().apply { putParcelable("contact", contact) })

    fun toDirectReports(contact: Contact): NavDirections =
        Directions(R.id.action_contactDetails_to_contactOrganizationList, Bundle().apply { putParcelable("contact", contact) })

    fun toMembers(isMembership: Boolean, count: Int, contact: Contact): NavDirections =
        Directions(
            R.id.action_contactDetails_to_contactMembershipsList,
            Bundle().apply {
                // Stored inverted: a membership list (isMembership true) is sent as isOrganization
                // false.
                putBoolean("isOrganization", !isMembership)
                putInt("membersCount", count)
                putParcelable("contact", contact)
            },
        )

    /**
     * Uses ContactDetailsArgs.createArguments, so the bundle has the keys that
     * ContactDetailsArgs.fromBundle reads. email is left null.
     */
    fun toContactDetails(contactId: String, isGlobal: Boolean, isActionFromMailDetail: Boolean): NavDirections =
        Directions(R.id.action_contactDetails_to_contactDetails, ContactDetailsArgs.createArguments(contactId, isGlobal, isActionFromMailDetail))
}
