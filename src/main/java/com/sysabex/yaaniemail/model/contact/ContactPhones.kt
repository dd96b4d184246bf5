/*
 * Groups a contact's phone numbers, stored as plain strings, into home, mobile, other and work
 * lists, mirroring PhoneType's four kinds; a missing group stays empty.
 */
package com.sysabex.yaaniemail.model.contact

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactPhones(
    @SerializedName("home")
    val home: List<String> = listOf(),

    @SerializedName("mobile")
    val mobile: List<String> = listOf(),

    @SerializedName("other")
    val other: List<String> = listOf(),

    @SerializedName("work")
    val work: List<String> = listOf(),
) : Serializable
