/*
 * Holds one Gson-parsed address; JSON key postalcode fills postalCode, and every field is nullable
 * for absent keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AddressRemote(
    @SerializedName("city") val city: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("postalcode") val postalCode: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("street") val street: String?
)
