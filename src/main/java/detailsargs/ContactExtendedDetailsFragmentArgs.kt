package detailsargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.contacts.core.domain.Contact

/** Arguments of the extended contact details: the contact ("contact"). */
data class ContactExtendedDetailsFragmentArgs(val contact: Contact) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactExtendedDetailsFragmentArgs {
            bundle.classLoader = Contact::class.java.classLoader
            return ContactExtendedDetailsFragmentArgs(requireNotNull(BundleCompat.getParcelable(bundle, "contact", Contact::class.java)))
        }
    }
}
