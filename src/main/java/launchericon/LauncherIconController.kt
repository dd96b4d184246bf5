package launchericon

import kotlinx.coroutines.flow.StateFlow

/** What theme/icon's receiver and worker call on the launcher icon controller (AndroidLauncherIconController). */
interface LauncherIconController {
    fun getCurrentIconSource(): StateFlow<AppIcon>
    fun setIcon(selectedIcon: AppIcon)
    fun scheduleIconChange()
}
