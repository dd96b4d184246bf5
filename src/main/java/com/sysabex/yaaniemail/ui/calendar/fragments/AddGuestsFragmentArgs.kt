/*
 * Rebuilds the add-guests screen's navigation arguments from a Bundle: a required array of Person
 * and a required ComposeAppointmentModel. fromBundle checks each key in turn and throws
 * IllegalArgumentException when a key is missing or holds null, so the person list is checked
 * before the model. equals and hashCode are written out so that both treat the array by its
 * contents rather than by reference.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.model.Person
import java.io.Serializable

data class AddGuestsFragmentArgs(
  val personList: Array<Person>,
  val composeAppointmentModel: ComposeAppointmentModel
) : NavArgs {
  companion object {
    /**Create this args from a [Bundle].
     * @param bundle source
     * @return args*/
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddGuestsFragmentArgs {
      // Sets the app's class loader on the bundle so its own Parcelable and Serializable classes
      // can be resolved when values are read.
      bundle.setClassLoader(AddGuestsFragmentArgs::class.java.classLoader)
      val __personList : Array<Person>?
      if (bundle.containsKey("personList")) {
        // Each Parcelable element is cast to Person, so an element of another type throws
        // ClassCastException; an empty stored array gives an empty person list.
        __personList = bundle.getParcelableArray("personList")?.map{it as Person}?.toTypedArray()
        if (__personList == null) {
          throw IllegalArgumentException("Argument \"personList\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"personList\" is missing and does not have an android:defaultValue")
      }
      val __composeAppointmentModel : ComposeAppointmentModel?
      if (bundle.containsKey("composeAppointmentModel")) {
        // The check is on the declared class, not the stored value; a stored value of another type
        // fails in the cast below.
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
      return AddGuestsFragmentArgs(__personList, __composeAppointmentModel)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AddGuestsFragmentArgs) return false

    // Person arrays are compared by content, matching hashCode below, which uses array
    // contents.
    if (!personList.contentEquals(other.personList)) return false
    if (composeAppointmentModel != other.composeAppointmentModel) return false

    return true
  }

  override fun hashCode(): Int {
    // Worked example: a content hash of 2 and a model hash of 5 give 31 * 2 + 5 = 67.
    var result = personList.contentHashCode()
    result = 31 * result + composeAppointmentModel.hashCode()
    return result
  }
}
