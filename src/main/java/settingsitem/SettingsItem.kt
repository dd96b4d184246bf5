package settingsitem

/** An entry of a settings menu: the title it shows. */
interface SettingsItem {
    val titleRes: Int
}
