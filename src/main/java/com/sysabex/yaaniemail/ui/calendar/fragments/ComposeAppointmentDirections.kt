/*
 * Builds the navigation actions that leave the compose-appointment screen, one per destination:
 * add guests, confirmation dialog, reminder dialog, show-as dialog and recurrence, plus one action
 * with no arguments. Callers get them only through the companion factory, which returns them as
 * NavDirections so the private action classes stay hidden. Each action pairs a fixed action ID
 * with an arguments getter that packs its fields into a new Bundle under string keys, choosing
 * Parcelable or Serializable storage by declared type. The keys must match those the receiving
 * screens read, such as personList and composeAppointmentModel in
 * AddGuestsFragmentArgs.fromBundle.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogViewType
import java.io.Serializable

/**
 * The private constructor means no instance is made; only the companion's factory functions are
 * used.
 */
class ComposeAppointmentDirections private constructor() {

  /**
   * As a data class holding an array, its derived equals compares personList by reference, so two
   * actions are equal only when they share the same array.
   */
  private data class AddGuestsAction(
    public val personList: Array<Person>,
    public val composeAppointmentModel: ComposeAppointmentModel
  ) : NavDirections {
    /**
     * The NavController uses this ID to find the matching action and its destination in the
     * navigation graph.
     */
    override val actionId: Int = ViewIds.actionComposeAppointmentFragmentToAddGuestsFragment

    /**
     * The array cast below is flagged as impossible at compile time; at run time a Person array
     * passes as a Parcelable array when Person implements Parcelable.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read, so changes to a returned bundle do not carry over
        // to the next read.
        val __result = Bundle()
        __result.putParcelableArray("personList", this.personList as Array<Parcelable>)
        // Parcelable is tried before Serializable, so a type implementing both is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
          __result.putParcelable("composeAppointmentModel",
              this.composeAppointmentModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
          __result.putSerializable("composeAppointmentModel",
              this.composeAppointmentModel as Serializable)
        } else {
          // This throws when arguments is read, not when the action is created.
          throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
      }

    /**
     * contentToString prints the person entries instead of the array's identity.
     */
    override fun toString(): String =
        "ActionComposeAppointmentFragmentToAddGuestsFragment(personList=${personList.contentToString()}, composeAppointmentModel=$composeAppointmentModel)"
  }

  /**
   * Passes the dialog's view type under the key viewType, which the dialog must read back under
   * the same name.
   */
  private data class ConfirmationDialogAction(
    public val viewType: ConfirmationDialogViewType
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionComposeAppointmentFragmentToAppointmentConfirmationDialogFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ConfirmationDialogViewType::class.java)) {
          __result.putParcelable("viewType", this.viewType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConfirmationDialogViewType::class.java)) {
          // A Java or Kotlin enum is Serializable, so an enum view type is stored through this
          // branch.
          __result.putSerializable("viewType", this.viewType as Serializable)
        } else {
          throw UnsupportedOperationException(ConfirmationDialogViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
      }

    override fun toString(): String =
        "ActionComposeAppointmentFragmentToAppointmentConfirmationDialogFragment(viewType=$viewType)"
  }

  private data class ReminderAction(
    public val selectedReminderSetting: ReminderSetting
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionComposeAppointmentFragmentToAppointmentReminderDialogFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ReminderSetting::class.java)) {
          __result.putParcelable("selectedReminderSetting",
              this.selectedReminderSetting as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReminderSetting::class.java)) {
          __result.putSerializable("selectedReminderSetting",
              this.selectedReminderSetting as Serializable)
        } else {
          throw UnsupportedOperationException(ReminderSetting::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
      }

    override fun toString(): String =
        "ActionComposeAppointmentFragmentToAppointmentReminderDialogFragment(selectedReminderSetting=$selectedReminderSetting)"
  }

  private data class ShowAsAction(
    public val showAsType: AppointmentShowAsType
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionComposeAppointmentFragmentToAppointmentShowAsDialogFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AppointmentShowAsType::class.java)) {
          __result.putParcelable("showAsType", this.showAsType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AppointmentShowAsType::class.java)) {
          __result.putSerializable("showAsType", this.showAsType as Serializable)
        } else {
          throw UnsupportedOperationException(AppointmentShowAsType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
      }

    override fun toString(): String =
        "ActionComposeAppointmentFragmentToAppointmentShowAsDialogFragment(showAsType=$showAsType)"
  }

  /**
   * Both fields go into the same bundle; if the first type is unsupported, the exception stops the
   * second from being written.
   */
  private data class RecurrenceAction(
    public val recurrenceType: AppointmentRecurrenceType,
    public val recurrenceEndType: RecurrenceEndType
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionComposeAppointmentFragmentToRecurrenceFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AppointmentRecurrenceType::class.java)) {
          __result.putParcelable("recurrenceType", this.recurrenceType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AppointmentRecurrenceType::class.java)) {
          __result.putSerializable("recurrenceType", this.recurrenceType as Serializable)
        } else {
          throw UnsupportedOperationException(AppointmentRecurrenceType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(RecurrenceEndType::class.java)) {
          __result.putParcelable("recurrenceEndType", this.recurrenceEndType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RecurrenceEndType::class.java)) {
          __result.putSerializable("recurrenceEndType", this.recurrenceEndType as Serializable)
        } else {
          throw UnsupportedOperationException(RecurrenceEndType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
      }

    override fun toString(): String =
        "ActionComposeAppointmentFragmentToRecurrenceFragment(recurrenceType=$recurrenceType, recurrenceEndType=$recurrenceEndType)"
  }

  /**
   * Named ActionFactory, so its functions can be called on ComposeAppointmentDirections directly
   * or through that companion name.
   */
  companion object ActionFactory {
    public fun toAddGuests(personList: Array<Person>, composeAppointmentModel: ComposeAppointmentModel):
        NavDirections = AddGuestsAction(personList, composeAppointmentModel)

    public fun toConfirmationDialog(viewType: ConfirmationDialogViewType): NavDirections =
        ConfirmationDialogAction(viewType)

    public fun toReminderDialog(selectedReminderSetting: ReminderSetting): NavDirections =
        ReminderAction(selectedReminderSetting)

    public fun toShowAsDialog(showAsType: AppointmentShowAsType): NavDirections =
        ShowAsAction(showAsType)

    /**
     * Carries only the action ID; its arguments bundle is empty.
     */
    public fun actionWithoutArgs(): NavDirections =
        ActionOnlyNavDirections(ViewIds.actionComposeAppointmentFragmentWithoutArgs)

    public fun toRecurrence(recurrenceType: AppointmentRecurrenceType, recurrenceEndType: RecurrenceEndType):
        NavDirections = RecurrenceAction(recurrenceType, recurrenceEndType)
  }
}
