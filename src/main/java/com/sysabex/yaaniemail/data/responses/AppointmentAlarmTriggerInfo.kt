/*
 * Holds one alarm trigger that Gson fills from snake_case JSON keys, and flattens it into an
 * Android Parcel and back so it can pass between components.
 */
package com.sysabex.yaaniemail.data.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentAlarmTriggerInfo(

	@field:SerializedName("negative_duration")
	val negativeDuration: String?,

	@field:SerializedName("duration_time")
	val durationTime: String?,

	@field:SerializedName("duration_type")
	val durationType: String?,

	@field:SerializedName("repeat_count")
	val repeatCount: String,

	@field:SerializedName("related")
	val related: String?

): Parcelable {
	/**
	 * The write order here must match the read order in createFromParcel, because a Parcel stores
	 * values by position, not by name.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(negativeDuration)
		parcel.writeString(durationTime)
		parcel.writeString(durationType)
		parcel.writeString(repeatCount)
		parcel.writeString(related)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AppointmentAlarmTriggerInfo> {
		override fun createFromParcel(parcel: Parcel): AppointmentAlarmTriggerInfo {
			// repeatCount is the only non-null field, so a null in the fourth slot makes the !!
			// throw instead of building the object.
			return AppointmentAlarmTriggerInfo(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()!!,
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<AppointmentAlarmTriggerInfo?> {
			return arrayOfNulls(size)
		}
	}
}
