/*
 * Describes the JSON shape of a contact from another firm, read by Gson through the SerializedName
 * keys. It uses the same nineteen keys as the global contact but has none of the directory fields
 * such as manager details or members.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.contacts.core.domain.ExtensionsAttribute

/**
 * Unlike the global contact, addresses is read as a plain string, so a JSON object under that key
 * fails to parse here.
 */
data class OtherFirmContactRemote(
    @SerializedName("id") val id: String,
    @SerializedName("fullname") val fullname: String?,
    @SerializedName("firstname") val firstname: String?,
    @SerializedName("lastname") val lastname: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("addresses") val addresses: String?,
    @SerializedName("phone") val phones: PhonesRemote?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("job_title") val jobTitle: String?,
    @SerializedName("company") val company: String?,
    @SerializedName("other_email") val otherEmails: String?,
    @SerializedName("function") val function: String?,
    @SerializedName("group") val group: String?,
    @SerializedName("team") val team: String?,
    @SerializedName("office_location") val officeLocation: String?,
    @SerializedName("department") val department: String?,
    @SerializedName("manager") val manager: String?,
    @SerializedName("register_no") val registerNo: String?,
    @SerializedName("extensions_attributes") val extensionsAttributes: List<ExtensionsAttribute>?
)
