/*
 * Describes the JSON shape of a directory contact that Gson reads through the SerializedName keys,
 * pairing profile strings with nested phone and address objects and lists of domain types. The
 * trailing fields carry manager, direct reports, group memberships and group members for the
 * details view.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.contacts.core.domain.ExtensionsAttribute
import com.sysabex.yaaniemail.contacts.core.domain.GroupMembers
import com.sysabex.yaaniemail.contacts.core.domain.PersonInfo

/**
 * Each property binds to the key in its annotation, so the key phone fills phones and other_email
 * arrives as one string. The last five fields default to null so Kotlin callers can omit them, and
 * Gson leaves any absent key null.
 */
data class GlobalContactRemote(
    @SerializedName("id") val id: String,
    @SerializedName("fullname") val fullname: String?,
    @SerializedName("firstname") val firstname: String?,
    @SerializedName("lastname") val lastname: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("addresses") val addresses: AddressesRemote?,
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

    @SerializedName("extensions_attributes") val extensionsAttributes: List<ExtensionsAttribute>?,
    // Directory data shown by contact details.
    @SerializedName("is_group") val isGroup: Boolean? = null,
    @SerializedName("manager_attribute") val managerAttribute: PersonInfo? = null,
    @SerializedName("direct_reports") val directReports: List<PersonInfo>? = null,
    @SerializedName("memberships") val memberships: List<GroupMembers>? = null,
    @SerializedName("members") val members: List<GroupMembers>? = null
)
