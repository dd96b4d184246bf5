/*
 * Rebuilds the direct-reports screen's arguments from a navigation Bundle that holds one Contact
 * under "contact".
 */
package organizations

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.contacts.core.domain.Contact

/** Arguments of the direct-reports list: the contact put by ContactDirections.toDirectReports. */
data class ContactOrganizationArgs(val contact: Contact) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactOrganizationArgs {
            bundle.classLoader = Contact::class.java.classLoader
            // A missing or non-Contact value makes requireNotNull throw IllegalArgumentException
            // instead of returning null.
            return ContactOrganizationArgs(requireNotNull(BundleCompat.getParcelable(bundle, "contact", Contact::class.java)))
        }
    }
}
