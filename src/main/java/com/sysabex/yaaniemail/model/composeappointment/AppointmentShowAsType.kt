/*
 * Holds an appointment's free/busy status with two codes per state, the full apiValue and a
 * one-letter socketValue, plus a display string. fromApiValue resolves only apiValue and falls
 * back to FREE.
 */
package com.sysabex.yaaniemail.model.composeappointment

import android.os.Parcelable
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.R
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class AppointmentShowAsType(
    val apiValue: String,
    val socketValue: String,
    @StringRes val displayableStringRes: Int
) : Parcelable {
    FREE(
        apiValue = "FREE",
        socketValue = "F",
        displayableStringRes = R.string.calendar_create_appointment_show_as_free
    ),
    BUSY(
        apiValue = "BUSY",
        socketValue = "B",
        displayableStringRes = R.string.calendar_create_appointment_show_as_busy
    ),
    TENTATIVE(
        apiValue = "TENTATIVE",
        socketValue = "T",
        displayableStringRes = R.string.calendar_create_appointment_show_as_tentative
    ),
    OUT_OF_OFFICE(
        apiValue = "OUT_OF_OFFICE",
        socketValue = "O",
        displayableStringRes = R.string.calendar_create_appointment_show_as_out_of_office
    );

    companion object {
        /**
         * Matching is exact and case-sensitive: "BUSY" gives BUSY, but "busy" or a socket code
         * such as "B" gives FREE.
         */
        fun fromApiValue(apiValue: String): AppointmentShowAsType {
            return (values().find { it.apiValue == apiValue }
                ?: FREE)
        }
    }
}
