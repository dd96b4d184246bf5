/*
 * Holds an appointment's reminder: an optional action, when it fires, a description and a summary.
 * It can be flattened into an Android Parcel and rebuilt from one. writeToParcel and
 * CREATOR.createFromParcel must agree on the field order: action, reminderSetting, description,
 * summary.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.enums.ReminderSetting

data class AppointmentAlarm(
    val action: String?,
    val reminderSetting: ReminderSetting,
    val description: String,
    val summary: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentAlarm> = object : Parcelable.Creator<AppointmentAlarm> {
            override fun createFromParcel(parcel: Parcel): AppointmentAlarm {
                // Reads the fields back in the order writeToParcel wrote them. The non-null
                // assertions throw if the reminder setting, description or summary comes back
                // null.
                return AppointmentAlarm(
                    parcel.readString(),
                    parcel.readParcelable<ReminderSetting>(AppointmentAlarm::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AppointmentAlarm?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A shared instance with no action, a Never reminder and blank texts.
         */
        val Empty: AppointmentAlarm = AppointmentAlarm(null, ReminderSetting.Never, "", "")

        /** The alarm a new appointment gets: a display reminder fifteen minutes before the start. */
        fun createDefault(): AppointmentAlarm =
            AppointmentAlarm("DISPLAY", ReminderSetting.FifteenMinutesBefore, "", "")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeParcelable(reminderSetting, flags)
        parcel.writeString(description)
        parcel.writeString(summary)
    }

}
