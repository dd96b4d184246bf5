package unnamed

import serialization.FieldName

/**
 * Every field is nullable; the serialized key postalcode maps to postalCode.
 */
data class AddressRemote(
    @field:FieldName("city") val city: String?,
    @field:FieldName("country") val country: String?,
    @field:FieldName("postalcode") val postalCode: String?,
    @field:FieldName("state") val state: String?,
    @field:FieldName("street") val street: String?
)
