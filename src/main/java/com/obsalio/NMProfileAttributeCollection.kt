package com.obsalio

/**
 * Represents a collection of profile attributes.
 *
 * @param nmProfileAttributeChangeRequests The list of change requests for the profile attributes.
 */
class NMProfileAttributeCollection<T : Collection<*>>(
    nmProfileAttributeChangeRequests : MutableList<NMProfileAttributeChangeRequest<T>> = mutableListOf()
): NMProfileAttribute<T>(nmProfileAttributeChangeRequests) {

    /**
     * Adds a value to the collection.
     * @param value The value to add.
     */
    fun add(value: T?){
        // A null value yields null here, which the emptiness check below treats the same as an
        // empty collection.
        val temp = (if (value != null) value.toList() else null) as? T
        // Null or empty input is logged and dropped, so no request with nothing to add is ever
        // queued.
        if (temp.isNullOrEmpty()){
            NMSDKModule.getLogger().d("ignore NMProfileAttributeCollection::add. value is ${if (temp == null) "null" else "empty"}")
            return
        }
        nmProfileAttributeChangeRequests.add(
            NMProfileAttributeChangeRequest(temp, NMProfileOperation.ADD)
        )
    }

    /**
     * Removes a value from the collection.
     * @param value The value to remove.
     */
    fun remove(value: T?){
        // Same conversion as add, so removal requests are built from the same collection type.
        val temp = (if (value != null) value.toList() else null) as? T
        // Null or empty input is logged and dropped rather than queued as an empty removal.
        if (temp.isNullOrEmpty()){
            NMSDKModule.getLogger().d("ignore NMProfileAttributeCollection::remove. value is ${if (temp == null) "null" else "empty"}")
            return
        }
        nmProfileAttributeChangeRequests.add(
            NMProfileAttributeChangeRequest(temp, NMProfileOperation.REMOVE)
        )
    }
}
