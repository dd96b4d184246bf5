/*
 * Builds the navigation actions the calendar screen can fire: each companion factory returns a
 * NavDirections whose actionId picks the destination and whose arguments Bundle carries that
 * destination's inputs. The two data classes are private, so callers reach them only through the
 * factories and hold only the NavDirections interface. Arguments are packed on each read of
 * arguments, not when the action is created, and the string keys must match what the receiving
 * destinations read. The back and inbox actions carry no arguments.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.utils.datetime.LocalDateWrapper
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import java.io.Serializable

class CalendarFragmentDirections private constructor() {
  /**
   * Fields are written to the Bundle in a different order from the constructor, which is harmless
   * because every value is stored under its own name.
   */
  private data class ActionCalendarFragmentToAppointmentDetailFragment(
    public val localId: String,
    public val inviteId: String,
    public val isRecurrence: Boolean,
    public val recurDate: String,
    public val mainIsRecurrence: Boolean,
    public val mainInviteId: String,
    public val recurStartTime: UserDateTime?,
    public val recurEndTime: UserDateTime?
  ) : NavDirections {
    public override val actionId: Int = R.id.actionCalendarFragmentToAppointmentDetailFragment

    /**
     * A new Bundle is built on every read, so no two reads share one instance.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("localId", this.localId)
        result.putString("inviteId", this.inviteId)
        result.putBoolean("isRecurrence", this.isRecurrence)
        result.putString("recurDate", this.recurDate)
        // The test is made on the class, not the value, so one branch serves every instance and a
        // null time is still written as a null entry under its key; were UserDateTime neither
        // Parcelable nor Serializable, both time keys would be left out without error.
        if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java)) {
          result.putParcelable("recurStartTime", this.recurStartTime as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
          result.putSerializable("recurStartTime", this.recurStartTime as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java)) {
          result.putParcelable("recurEndTime", this.recurEndTime as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
          result.putSerializable("recurEndTime", this.recurEndTime as Serializable?)
        }
        result.putBoolean("mainIsRecurrence", this.mainIsRecurrence)
        result.putString("mainInviteId", this.mainInviteId)
        return result
      }
  }

  private data class ActionCalendarFragmentToComposeAppointmentFragment(
    public val composeAppointmentModel: ComposeAppointmentModel,
    public val startDate: LocalDateWrapper?
  ) : NavDirections {
    public override val actionId: Int = R.id.actionCalendarFragmentToComposeAppointmentFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The model is required, so instead of being skipped like the optional startDate, a type
        // that fits neither branch throws UnsupportedOperationException when arguments is read.
        if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
          result.putParcelable("composeAppointmentModel", this.composeAppointmentModel as
              Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
          result.putSerializable("composeAppointmentModel", this.composeAppointmentModel as
              Serializable)
        } else {
          throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
          // A null startDate is still written under the key startDate, with a null value.
          result.putParcelable("startDate", this.startDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
          result.putSerializable("startDate", this.startDate as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionCalendarFragmentToAppointmentDetailFragment(
      localId: String,
      inviteId: String,
      isRecurrence: Boolean,
      recurDate: String,
      mainIsRecurrence: Boolean,
      mainInviteId: String,
      recurStartTime: UserDateTime?,
      recurEndTime: UserDateTime?,
    ): NavDirections = ActionCalendarFragmentToAppointmentDetailFragment(localId, inviteId,
        isRecurrence, recurDate, mainIsRecurrence, mainInviteId, recurStartTime, recurEndTime)

    public fun actionCalendarFragmentToBack(): NavDirections =
        ActionOnlyNavDirections(R.id.actionCalendarFragmentToBack)

    public fun actionToInbox(): NavDirections = ActionOnlyNavDirections(R.id.actionToInbox)

    /**
     * Both values are passed on unchanged; nothing is checked here.
     */
    public fun actionCalendarFragmentToComposeAppointmentFragment(
      composeAppointmentModel: ComposeAppointmentModel,
      startDate: LocalDateWrapper?,
    ): NavDirections = ActionCalendarFragmentToComposeAppointmentFragment(composeAppointmentModel,
        startDate)
  }
}
