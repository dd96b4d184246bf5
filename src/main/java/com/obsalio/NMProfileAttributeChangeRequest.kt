package com.obsalio

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represents a change request for a profile attribute.
 *
 * @param value The value of the attribute.
 * @property operation The operation to be performed on the attribute.
 */
data class NMProfileAttributeChangeRequest<T>(

    @Expose
    @SerializedName(VALUE_KEY)
    val value: T,

    @Expose
    @SerializedName(OPERATION_KEY)
    val operation: NMProfileOperation
){

    /**
     * These keys are the JSON field names the change request is serialized under, so renaming them
     * changes the wire format.
     */
    companion object{
        const val OPERATION_KEY = "opr"
        const val VALUE_KEY = "value"
    }
}
