/*
 * Holds an alarm's trigger settings as strings parsed by Gson, and writes them to or reads them
 * from a Parcel in one fixed order. AppointmentAlarm reads and writes it inline, so changing its
 * field order would shift every field read after it in the enclosing parcel.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentAlarmTriggerInfo(
    @SerializedName("negative_duration") val negativeDuration: String?,
    @SerializedName("duration_time") val durationTime: String?,
    @SerializedName("duration_type") val durationType: String?,
    @SerializedName("repeat_count") private val repeatCount: String,
    @SerializedName("related") private val related: String?
) : Parcelable {

    /**
     * Only repeatCount is asserted non-null, so a null string in that position throws; the other
     * four fields may come back as null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()!!,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(negativeDuration)
        writeString(durationTime)
        writeString(durationType)
        writeString(repeatCount)
        writeString(related)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentAlarmTriggerInfo> =
            object : Parcelable.Creator<AppointmentAlarmTriggerInfo> {
                override fun createFromParcel(source: Parcel): AppointmentAlarmTriggerInfo =
                    AppointmentAlarmTriggerInfo(source)

                override fun newArray(size: Int): Array<AppointmentAlarmTriggerInfo?> =
                    arrayOfNulls(size)
            }
    }
}
