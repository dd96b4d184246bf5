package com.sysabex.yaaniemail.utilities.forceupdate

/**
 * This enumeration holds supported build types with their type and display name.
 *
 * @property builtType represents the type which is generated at compile time
 * @property displayName represents the describable name instead of build type
 */
enum class AppDistributionType(val builtType: String, val displayName: String) {
    /**
     * builtType must equal the compile-time build type string exactly, since lookups compare the
     * raw string.
     */
    IctStore("ictStoreRelease", "ICT Store"),
    GooglePlayStore("googlePlayRelease", "Google Play Store"),
    HuaweiStore("huaweiRelease", "Huawei App Gallery"),
    Dev("dev", "Dev"),
    Debug("debug", "Debug"),
    Unknown("", ""); // The empty value represents that there is no corresponding distribution type

    companion object {
        /**
         * Finds the GooglePlayStore distribution type by its build type.
         *
         * @return GooglePlayStore, or Unknown if no type matches.
         */
        fun findGooglePlayType(): AppDistributionType {
            // Matches on the literal build type string, so renaming GooglePlayStore's builtType
            // makes this return Unknown instead.
            return AppDistributionType.values().find { it.builtType == "googlePlayRelease" } ?: AppDistributionType.Unknown
        }
    }
}
