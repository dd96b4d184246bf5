/*
 * Maps stored theme strings to Theme values: null gives SYSTEM_FOLLOW_FIRST, and any string
 * matching no entry gives LIGHT.
 */
package com.sysabex.yaaniemail.ui.theme

enum class Theme(val theme: String) {
    LIGHT("light"),
    DARK("dark"),
    SYSTEM_DEFAULT("systemDefault"),
    SYSTEM_FOLLOW_FIRST("followSystem");

    companion object {
        fun fromValue(theme: String?): Theme {
            if (theme == null) {
                return SYSTEM_FOLLOW_FIRST
            }
            for (entry in entries) {
                if (entry.theme == theme) {
                    return entry
                }
            }
            // Matching is exact, so "Dark" falls through to here.
            return LIGHT
        }
    }
}
