/*
 * Holds the compose-appointment screen's arguments: a required ComposeAppointmentModel and an
 * optional LocalDateWrapper start date. fromBundle reads them back under the same keys that
 * toBundle writes, so passing toBundle's output to fromBundle restores the same values. The model
 * must be present and non-null, otherwise IllegalArgumentException is thrown; the start date may
 * be absent or null.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.utils.datetime.LocalDateWrapper
import java.io.Serializable

data class ComposeAppointmentFragmentArgs(
  val composeAppointmentModel: ComposeAppointmentModel,
  val startDate: LocalDateWrapper?
) : NavArgs {
  companion object {
    /**Create this args from a [Bundle].
     * @param bundle source
     * @return args*/
    @JvmStatic
    fun fromBundle(bundle: Bundle): ComposeAppointmentFragmentArgs {
      // Lets the bundle resolve the app's own classes when it unpacks stored values.
      bundle.setClassLoader(ComposeAppointmentFragmentArgs::class.java.classLoader)
      val __composeAppointmentModel : ComposeAppointmentModel?
      if (bundle.containsKey("composeAppointmentModel")) {
        if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java) ||
            Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
          __composeAppointmentModel = bundle.get("composeAppointmentModel") as ComposeAppointmentModel?
        } else {
          throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__composeAppointmentModel == null) {
          throw IllegalArgumentException("Argument \"composeAppointmentModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"composeAppointmentModel\" is missing and does not have an android:defaultValue")
      }
      // Unlike the model, startDate is optional: a missing key or a stored null both give null
      // without an exception.
      val __startDate : LocalDateWrapper?
      if (bundle.containsKey("startDate")) {
        if (Parcelable::class.java.isAssignableFrom(LocalDateWrapper::class.java)
             || Serializable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
          __startDate = bundle.get("startDate") as LocalDateWrapper?
        } else {
          throw UnsupportedOperationException(LocalDateWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __startDate = null
      }
      return ComposeAppointmentFragmentArgs(__composeAppointmentModel, __startDate)
    }
  }

  /**
   * Writes each field under the key fromBundle reads, the model first; an unsupported model type
   * throws before startDate is written.
   */
  fun toBundle(): Bundle {
    val __result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
      __result.putParcelable("composeAppointmentModel",
          composeAppointmentModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
      __result.putSerializable("composeAppointmentModel",
          composeAppointmentModel as Serializable)
    } else {
      throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null startDate is still written as a key with a null value, which fromBundle reads back as
    // null. If the type is neither Parcelable nor Serializable, nothing is written, and fromBundle
    // returns null for it.
    if (Parcelable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
      __result.putParcelable("startDate", startDate as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
      __result.putSerializable("startDate", startDate as Serializable?)
    }
    return __result
  }
}
