/*
 * Groups a contact's addresses into home, other and work lists, matching AddressType's three
 * kinds; a missing group becomes an empty list.
 */
package com.sysabex.yaaniemail.model.contact

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactAddresses(
    @SerializedName("home")
    val home: List<ContactAddress> = listOf(),

    @SerializedName("other")
    val other: List<ContactAddress> = listOf(),

    @SerializedName("work")
    val work: List<ContactAddress> = listOf(),
) : Serializable
