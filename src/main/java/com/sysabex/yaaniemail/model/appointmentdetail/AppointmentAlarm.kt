/*
 * Carries one appointment alarm, filled by Gson from the JSON keys in the annotations, and moves
 * it between Android components as a Parcelable. The parcel constructor reads back in exactly the
 * order writeToParcel writes, and the trigger info is embedded in the middle of the same stream
 * through its own creator.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentAlarm(
    @SerializedName("action") val action: String?,
    @SerializedName("trigger_info") val triggerInfo: AppointmentAlarmTriggerInfo,
    @SerializedName("description") val description: String,
    @SerializedName("summary") val summary: String
) : Parcelable {

    /**
     * Action may come back null, but description and summary are asserted with !!, so a null
     * string at those positions throws here.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        AppointmentAlarmTriggerInfo.CREATOR.createFromParcel(source),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(action)
        // Nested inline, without a class name header
        triggerInfo.writeToParcel(this, 0)
        writeString(description)
        writeString(summary)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentAlarm> =
            object : Parcelable.Creator<AppointmentAlarm> {
                override fun createFromParcel(source: Parcel): AppointmentAlarm =
                    AppointmentAlarm(source)

                override fun newArray(size: Int): Array<AppointmentAlarm?> =
                    arrayOfNulls(size)
            }
    }
}
