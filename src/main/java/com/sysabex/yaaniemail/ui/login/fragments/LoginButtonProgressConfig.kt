/*
 * Configures a login button while it shows progress: the login progress text with a white progress
 * indicator.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import com.github.razir.progressbutton.ProgressParams
import com.sysabex.yaaniemail.StringResources

internal val LoginButtonProgressConfig: ProgressParams.() -> Unit = {
    buttonTextRes = StringResources.loginProgressText
    progressColor = Color.WHITE
}
