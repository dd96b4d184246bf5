package unnamed

import serialization.FieldName

/**
 * Each list is nullable, so an absent category differs from an empty one.
 */
data class AddressesRemote(
    @field:FieldName("home") val home: List<AddressRemote>?,
    @field:FieldName("other") val other: List<AddressRemote>?,
    @field:FieldName("work") val work: List<AddressRemote>?
)
