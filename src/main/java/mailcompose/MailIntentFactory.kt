package mailcompose

import android.content.Context
import android.content.Intent
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity

/** Makes the intent that opens the mail composer (written from its caller, contact details). */
class MailIntentFactory {
    fun create(context: Context): Intent = Intent(context, EmailComposerActivity::class.java)
}
