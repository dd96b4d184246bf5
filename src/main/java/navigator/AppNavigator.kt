package navigator

import android.content.Context
import android.content.Intent
import mailcompose.MailIntentFactory

/** Opens the app's screens for the contact-details generation (written from its caller in ContactExtendedDetailsFragment). */
class AppNavigator {
    /** The composer, as contact details' Mail link opens it. */
    fun createEmailIntent(context: Context): Intent = MailIntentFactory().create(context)
}
