/*
 * Describes a contact record as Gson reads it, with the email key holding a list of addresses and
 * tag_names holding a list of tag labels.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The job title key here is jobtitle without an underscore, unlike the other contact shapes.
 */
data class SimpleContactRemote(
    @SerializedName("fullname") val fullname: String?,
    @SerializedName("firstname") val firstname: String?,
    @SerializedName("lastname") val lastname: String?,
    @SerializedName("email") val emails: List<String>?,
    @SerializedName("addresses") val addresses: AddressesRemote?,
    @SerializedName("phone") val phones: PhonesRemote?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("jobtitle") val jobtitle: String?,
    @SerializedName("company") val company: String?,
    @SerializedName("id") val id: String,
    @SerializedName("tag_names") val tagNames: List<String>?
)
