/*
 * Groups a contact's phone numbers by kind, each kind a list of number strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PhonesRemote(
    @SerializedName("mobile") val mobile: List<String>?,
    @SerializedName("home") val home: List<String>?,
    @SerializedName("work") val work: List<String>?,
    @SerializedName("other") val other: List<String>?
)
