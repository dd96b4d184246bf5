/*
 * Carries the arguments for an appointment detail screen to and from an Android Bundle, keyed by
 * each property's own name. toBundle writes all eight values, and fromBundle reads them back.
 * fromBundle requires the four strings and two booleans and throws IllegalArgumentException when
 * one is absent or null. It lets the two optional times be absent, in which case they come back as
 * null. Both methods must use the same key spellings, or a round trip fails on the required keys.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import java.io.Serializable

/**
 * As a data class, two instances are equal when all eight fields match. The two times default to
 * null, so callers may leave them out.
 */
data class AppointmentDetailFragmentArgs(
  val localId: String,
  val inviteId: String,
  val isRecurrence: Boolean,
  val recurDate: String,
  val mainIsRecurrence: Boolean,
  val mainInviteId: String,
  val recurStartTime: UserDateTime? = null,
  val recurEndTime: UserDateTime? = null
) : NavArgs {
  /**
   * Booleans go in with putBoolean and strings with putString. A null time is still written under
   * its key as a null value.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("localId", this.localId)
    result.putString("inviteId", this.inviteId)
    result.putBoolean("isRecurrence", this.isRecurrence)
    result.putString("recurDate", this.recurDate)
    // The test is on the UserDateTime class, not on the value. Parcelable wins when both
    // interfaces apply, and if neither applies nothing is written, so fromBundle then returns null
    // for that time.
    if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java)) {
      result.putParcelable("recurStartTime", this.recurStartTime as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
      result.putSerializable("recurStartTime", this.recurStartTime as Serializable?)
    }
    // Repeats the start-time dispatch for the end time, so both times always take the same storage
    // branch.
    if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java)) {
      result.putParcelable("recurEndTime", this.recurEndTime as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
      result.putSerializable("recurEndTime", this.recurEndTime as Serializable?)
    }
    result.putBoolean("mainIsRecurrence", this.mainIsRecurrence)
    result.putString("mainInviteId", this.mainInviteId)
    return result
  }

  companion object {
    /**
     * Lets Java callers write AppointmentDetailFragmentArgs.fromBundle(bundle) without going
     * through Companion.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppointmentDetailFragmentArgs {
      // Gives the bundle this class's loader so that a stored Parcelable UserDateTime can be
      // rebuilt from the app's own classes when it is read back.
      bundle.setClassLoader(AppointmentDetailFragmentArgs::class.java.getClassLoader())
      // Each required string follows the same pattern: a missing key and a key holding null both
      // throw, with different messages.
      val __localId : String?
      if (bundle.containsKey("localId")) {
        __localId = bundle.getString("localId")
        if (__localId == null) {
          throw IllegalArgumentException("Argument \"localId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"localId\" is missing and does not have an android:defaultValue")
      }
      val __inviteId : String?
      if (bundle.containsKey("inviteId")) {
        __inviteId = bundle.getString("inviteId")
        if (__inviteId == null) {
          throw IllegalArgumentException("Argument \"inviteId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"inviteId\" is missing and does not have an android:defaultValue")
      }
      // The presence check matters because getBoolean returns false for an absent key, which would
      // hide a missing argument.
      val __isRecurrence : Boolean
      if (bundle.containsKey("isRecurrence")) {
        __isRecurrence = bundle.getBoolean("isRecurrence")
      } else {
        throw IllegalArgumentException("Required argument \"isRecurrence\" is missing and does not have an android:defaultValue")
      }
      val __recurDate : String?
      if (bundle.containsKey("recurDate")) {
        __recurDate = bundle.getString("recurDate")
        if (__recurDate == null) {
          throw IllegalArgumentException("Argument \"recurDate\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"recurDate\" is missing and does not have an android:defaultValue")
      }
      // Either an absent key or a stored null yields null. A value of some other type fails the
      // cast with ClassCastException.
      val __recurStartTime : UserDateTime?
      if (bundle.containsKey("recurStartTime")) {
        if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java) ||
            Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
          __recurStartTime = bundle.get("recurStartTime") as UserDateTime?
        } else {
          throw UnsupportedOperationException(UserDateTime::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __recurStartTime = null
      }
      val __recurEndTime : UserDateTime?
      if (bundle.containsKey("recurEndTime")) {
        if (Parcelable::class.java.isAssignableFrom(UserDateTime::class.java) ||
            Serializable::class.java.isAssignableFrom(UserDateTime::class.java)) {
          __recurEndTime = bundle.get("recurEndTime") as UserDateTime?
        } else {
          throw UnsupportedOperationException(UserDateTime::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __recurEndTime = null
      }
      val __mainIsRecurrence : Boolean
      if (bundle.containsKey("mainIsRecurrence")) {
        __mainIsRecurrence = bundle.getBoolean("mainIsRecurrence")
      } else {
        throw IllegalArgumentException("Required argument \"mainIsRecurrence\" is missing and does not have an android:defaultValue")
      }
      val __mainInviteId : String?
      if (bundle.containsKey("mainInviteId")) {
        __mainInviteId = bundle.getString("mainInviteId")
        if (__mainInviteId == null) {
          throw IllegalArgumentException("Argument \"mainInviteId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mainInviteId\" is missing and does not have an android:defaultValue")
      }
      // The arguments are passed in declaration order, which is not the order they were read in:
      // the main-event fields come before the two times.
      return AppointmentDetailFragmentArgs(__localId, __inviteId, __isRecurrence, __recurDate,
          __mainIsRecurrence, __mainInviteId, __recurStartTime, __recurEndTime)
    }
  }
}
