/*
 * Holds one contact as Gson maps it from the JSON keys named in each SerializedName annotation,
 * and is Serializable so it can be passed whole. Since every parameter has a default, a key
 * missing from the JSON leaves that default in place.
 */
package com.sysabex.yaaniemail.model.contact

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The email, addresses and phone fields default to null rather than to empty values, so readers
 * must handle their absence separately.
 */
data class Contact(
    @SerializedName("fullname")
    val fullName: String = "",
    @SerializedName("firstname")
    var firstName: String = "",
    @SerializedName("lastname")
    var lastName: String = "",
    @SerializedName("email")
    var email: List<String>? = null,
    @SerializedName("addresses")
    var addresses: ContactAddresses? = null,
    @SerializedName("phone")
    var phone: ContactPhones? = null,
    @SerializedName("notes")
    var notes: String = "",
    @SerializedName("jobtitle")
    var jobTitle: String = "",
    @SerializedName("company")
    var company: String = "",
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("create_date")
    private val createDate: String = "",
) : Serializable
