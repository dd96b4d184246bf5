package launchericon

/**
 * The launcher icons of theme/icon, written from its callers (the first commit has no icon list): each [key] names
 * the manifest's activity-alias `com.sysabex.yaaniemail.<key>`, which AndroidLauncherIconController enables.
 */
sealed class AppIcon(val key: String) {
    object Default : AppIcon("Default")
    object SpecialDay : AppIcon("SpecialDayIcon")

    override fun toString() = key

    companion object {
        fun all(): List<AppIcon> = listOf(Default, SpecialDay)
    }
}
