/*
 * Wraps a list of snooze items under the "appt" key and converts it to and from JSON with Gson.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.o_2
import com.google.gson.reflect.TypeToken

data class AppointmentSnoozeRequest(
    @SerializedName("appt") val appointment: List<SnoozeApptItem>
) {
    companion object {

        /**
         * Subclassing TypeToken captures the target type for Gson's fromJson.
         */
        private class AppointmentSnoozeRequestTypeToken :
            TypeToken<AppointmentSnoozeRequest>()


        fun fromJson(value: String): AppointmentSnoozeRequest? {
            return when {
                // A blank input returns null without being parsed.
                value.isBlank() -> null
                else -> try {
                    Gson().fromJson(value, AppointmentSnoozeRequestTypeToken().type)
                } catch (ignored: o_2) {
                    null
                }
            }
        }

        fun toJson(value: AppointmentSnoozeRequest): String {
            return Gson().toJson(value)
        }
    }
}
