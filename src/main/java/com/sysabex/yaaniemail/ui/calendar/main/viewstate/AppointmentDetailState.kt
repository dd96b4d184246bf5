/*
 * Detail screen state, which is either loaded content with formatted invite text and a progress
 * flag, or a single error value.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import com.sysabex.yaaniemail.data.models.AppointmentDetail

sealed interface AppointmentDetailState {
    data class Content(
        val appointmentDetail: AppointmentDetail,
        val inviteTime: CharSequence,
        val isInProgress: Boolean
    ) : AppointmentDetailState

    data object Error : AppointmentDetailState
}
