package com.sysabex.yaaniemail.theme.icon

import launchericon.AppIcon

/**
 * The special days of the launcher icon (month, day of month, icon), written from AndroidLauncherIconController's
 * calls. The first commit names no day; the one entry is a placeholder (the first day of the year) so that the
 * controller, which needs at least one day, can run.
 */
enum class SpecialDay(val month: Int, val day: Int, val icon: AppIcon) {
    NEW_YEAR(1, 1, AppIcon.SpecialDay);

    companion object {
        fun all(): List<SpecialDay> = entries
    }
}
