/*
 * Groups parsed addresses under home, other and work; each list may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AddressesRemote(
    @SerializedName("home") val home: List<AddressRemote>?,
    @SerializedName("other") val other: List<AddressRemote>?,
    @SerializedName("work") val work: List<AddressRemote>?
)
