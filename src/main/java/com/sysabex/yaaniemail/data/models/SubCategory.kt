/*
 * Pairs a category key with an index, serializable with kotlinx.serialization and passable through
 * Android parcels.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SubCategory(
    val categoryKey: String,
    val index: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubCategory> {
            // Reads categoryKey then index, the same order writeToParcel writes them; a null key
            // throws on !!.
            override fun createFromParcel(parcel: Parcel): SubCategory {
                return SubCategory(
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SubCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryKey)
        dest.writeInt(index)
    }
}
