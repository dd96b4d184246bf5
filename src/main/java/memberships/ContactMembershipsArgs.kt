/*
 * Rebuilds the members list arguments from a navigation bundle: the parcelled contact, the member
 * count and the organization flag.
 */
package memberships

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.contacts.core.domain.Contact

/** Arguments of the memberships/members list, as put by ContactDirections.toMembers. */
data class ContactMembershipsArgs(val contact: Contact, val membersCount: Int, val isOrganization: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactMembershipsArgs {
            // Set before the parcel is read so that Contact is unmarshalled with its own class
            // loader. A missing contact throws, while a missing count reads 0 and a missing flag
            // reads false.
            bundle.classLoader = Contact::class.java.classLoader
            return ContactMembershipsArgs(
                requireNotNull(BundleCompat.getParcelable(bundle, "contact", Contact::class.java)),
                bundle.getInt("membersCount"),
                bundle.getBoolean("isOrganization"),
            )
        }
    }
}
