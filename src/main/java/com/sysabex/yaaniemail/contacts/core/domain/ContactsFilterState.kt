/*
 * Models which contacts filter is active as a closed set of parcelable states.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ContactsFilterState : Parcelable {

    @Parcelize
    object NormalContactsFilter : ContactsFilterState()

    @Parcelize
    object GlobalContactsFilter : ContactsFilterState()

    @Parcelize
    object OtherFirmFilter : ContactsFilterState()

    /**
     * The only variant that carries data, so two TagFilters are equal when their wrapped Tags
     * match.
     */
    @Parcelize
    data class TagFilter(val tag: Tag) : ContactsFilterState()
}
