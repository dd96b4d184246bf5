package contactsnavigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/** Moves of the contact-details sub-screens (written from its caller in ContactExtendedDetailsFragment). */
object ContactNavigationActions {
    /** Close: back to the contact list, as the other sub-screens' toolbar back icon does. */
    val closeAction: NavDirections = ActionOnlyNavDirections(R.id.action_to_contactList)
}
