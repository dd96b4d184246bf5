/*
 * Describes one postal address whose parts map from lowercase JSON keys; each part defaults to an
 * empty string when its key is absent.
 */
package com.sysabex.yaaniemail.model.contact

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactAddress(
    @SerializedName("city")
    val city: String = "",

    @SerializedName("country")
    val country: String = "",

    @SerializedName("postalcode")
    val postalcode: String = "",

    @SerializedName("state")
    val state: String = "",

    @SerializedName("street")
    val street: String = "",
) : Serializable
