/*
 * Defines the closed set of date filters that the search query state carries between screens as
 * Parcelables. The five presets are parcelized singletons. Custom holds a start and an end and
 * parcels them by hand as two serializable values.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.utils.datetime.OffsetDateTimeWrapper
import kotlinx.parcelize.Parcelize

sealed class AdvancedSearchDateFilterType : Parcelable {

    @Parcelize
    object OlderThanWeek : AdvancedSearchDateFilterType()

    @Parcelize
    object OlderThanMonth : AdvancedSearchDateFilterType()

    @Parcelize
    object OlderThanSixMonths : AdvancedSearchDateFilterType()

    @Parcelize
    object OlderThanYear : AdvancedSearchDateFilterType()

    @Parcelize
    object Anytime : AdvancedSearchDateFilterType()

    data class Custom(val startDate: OffsetDateTimeWrapper, val endDate: OffsetDateTimeWrapper) : AdvancedSearchDateFilterType() {

        companion object CREATOR : Parcelable.Creator<Custom> {
            override fun createFromParcel(parcel: Parcel): Custom {
                // Values are read back in write order, start then end. The cast throws if the
                // parcel holds anything other than OffsetDateTimeWrapper at either position.
                return Custom(parcel.readSerializable() as OffsetDateTimeWrapper, parcel.readSerializable() as OffsetDateTimeWrapper)
            }

            override fun newArray(size: Int): Array<Custom?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, type: Int) {
            // Start is written before end, which is the order createFromParcel reads them back in.
            out.writeSerializable(startDate)
            out.writeSerializable(endDate)
        }
    }
}
