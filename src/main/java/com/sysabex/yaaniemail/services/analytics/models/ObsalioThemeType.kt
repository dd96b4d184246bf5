/*
 * Maps each app Theme onto an integer code sent to Obsalio; both system-following themes collapse
 * into SYSTEM.
 */
package com.sysabex.yaaniemail.services.analytics.models

import com.sysabex.yaaniemail.ui.theme.Theme

enum class ObsalioThemeType(val type: Int) {
    LIGHT(1),
    /**
     * Codes do not follow declaration order; DARK sends 0.
     */
    DARK(0),
    SYSTEM(2);

    companion object {
        fun fromTheme(theme: Theme): ObsalioThemeType {
            return when (theme) {
                Theme.LIGHT -> LIGHT
                Theme.DARK -> DARK
                Theme.SYSTEM_DEFAULT, Theme.SYSTEM_FOLLOW_FIRST -> SYSTEM
            }
        }
    }
}
