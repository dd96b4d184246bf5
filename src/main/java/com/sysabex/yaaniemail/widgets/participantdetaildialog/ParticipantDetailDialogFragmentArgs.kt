/*
 * Holds the three navigation arguments of the participant detail dialog and rebuilds them from a
 * Bundle. fromBundle requires all three keys to be present and throws IllegalArgumentException if
 * any one is missing. It also rejects a null participant or a null actions array. Only the
 * sender-detail model may be null, and even then its key must still be present. The fragment
 * obtains this object through its navArgs delegate.
 */
package com.sysabex.yaaniemail.widgets.participantdetaildialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.model.UnreliableSenderDetailModel
import java.io.Serializable

data class ParticipantDetailDialogFragmentArgs(
  val headerParticipant: Participant,
  val unreliableSenderDetailModel: UnreliableSenderDetailModel?,
  val actions: Array<ParticipantDetailActionType>
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ParticipantDetailDialogFragmentArgs {
      // The class loader is set before reading, so Parcelable values of this app's classes can be
      // unparcelled from the Bundle.
      bundle.classLoader = ParticipantDetailDialogFragmentArgs::class.java.classLoader
      val __headerParticipant : Participant?
      if (bundle.containsKey("headerParticipant")) {
        // This is a run-time type check. If Participant were neither Parcelable nor Serializable,
        // the call would throw UnsupportedOperationException even though the key is present.
        if (Parcelable::class.java.isAssignableFrom(Participant::class.java) ||
            Serializable::class.java.isAssignableFrom(Participant::class.java)) {
          __headerParticipant = bundle.get("headerParticipant") as Participant?
          if (__headerParticipant == null) {
            throw IllegalArgumentException("Argument \"headerParticipant\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(Participant::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"headerParticipant\" is missing and does not have an android:defaultValue")
      }
      val __unreliableSenderDetailModel : UnreliableSenderDetailModel?
      if (bundle.containsKey("unreliableSenderDetailModel")) {
        if (Parcelable::class.java.isAssignableFrom(UnreliableSenderDetailModel::class.java) ||
            Serializable::class.java.isAssignableFrom(UnreliableSenderDetailModel::class.java)) {
          // A null value is accepted here, unlike for the participant; the fragment later replaces
          // it with a default model.
          __unreliableSenderDetailModel =
              bundle.get("unreliableSenderDetailModel") as UnreliableSenderDetailModel?
        } else {
          throw UnsupportedOperationException(UnreliableSenderDetailModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"unreliableSenderDetailModel\" is missing and does not have an android:defaultValue")
      }
      val __actions : Array<ParticipantDetailActionType>?
      if (bundle.containsKey("actions")) {
        // The Bundle stores a Parcelable[], and each element is cast, so any element that is not
        // an action throws ClassCastException. For example, a stored [SEND_MAIL, BLOCK_SENDER]
        // comes back as a typed array with the same two actions in the same order.
        __actions = bundle.getParcelableArray("actions")?.map {
            it as ParticipantDetailActionType
        }?.toTypedArray()
        if (__actions == null) {
          throw IllegalArgumentException("Argument \"actions\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"actions\" is missing and does not have an android:defaultValue")
      }
      return ParticipantDetailDialogFragmentArgs(__headerParticipant, __unreliableSenderDetailModel,
          __actions)
    }
  }
}
