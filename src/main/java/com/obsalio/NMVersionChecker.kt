/*
 * Checks at runtime that the optional nmfcm and nmhms provider libraries, when on the classpath,
 * report at least version 4.5.0, logging what it finds and throwing in debug builds of the host
 * app if either falls short. A library counts as present if its provider class loads, and its
 * version is read by reflection from a static obsalioSdkVersion string in that library's
 * BuildConfig. Parse and reflection errors set the shared somethingWentWrong flag, which
 * suppresses the incompatibility report, so an unreadable environment does not trigger the debug
 * crash.
 */
package com.obsalio

object NMVersionChecker {
    /**
     * Nothing resets this flag once it is set, so it stays set across later calls to
     * checkCompatibility for the life of the process.
     */
    private var somethingWentWrong = false

    private data class ExpectedSdkVersions (
            val nmfcmVersion: SDKVersion = SDKVersion(4, 5, 0),
            val nmhmsVersion: SDKVersion = SDKVersion(4, 5, 0)
    )

    private data class SDKVersion(val major: Int, val minor: Int, val patch: Int) {

        companion object {
            fun fromString(version: String): SDKVersion? {
                val parts = version.split(".")

                return if (parts.size >= 3) {
                    val major = parts[0].toIntOrNull()
                    val minor = parts[1].toIntOrNull()
                    val patch = parts[2].toIntOrNull()

                    if (major != null && minor != null && patch != null) {
                        SDKVersion(major, minor, patch)
                    } else {
                        somethingWentWrong = true
                        null
                    }
                } else {
                    somethingWentWrong = true
                    null
                }
            }
        }

        /**
         * Compares major, then minor, then patch: 4.6.0 against 4.5.3 passes on minor, and 4.5.0
         * against 4.5.1 fails on patch.
         */
        fun isAtLeast(other: SDKVersion): Boolean {
            return when {
                this.major > other.major -> true
                this.major == other.major && this.minor > other.minor -> true
                this.major == other.major && this.minor == other.minor && this.patch >= other.patch -> true
                else -> false
            }
        }

        override fun toString(): String {
            return "$major.$minor.$patch"
        }
    }

    fun checkCompatibility() {
        val expectedSdkVersions = ExpectedSdkVersions()

        val detectedNmfcmVersion = getVersionFromBuildConfig("com.obsalio.nmfcm.BuildConfig")
        val detectedNmhmsVersion = getVersionFromBuildConfig("com.obsalio.nmhms.BuildConfig")

        val isNmfcmPresent = isLibraryPresent("com.obsalio.nmfcm.NMFCMProvider")
        val isNmhmsPresent = isLibraryPresent("com.obsalio.nmhms.NMHMSProvider")

        if (isNmfcmPresent) {
            if (detectedNmfcmVersion != null) {
                NMSDKModule.getLogger().i("Detected nmfcm SDK version: $detectedNmfcmVersion")
            }
        } else {
            NMSDKModule.getLogger().i("nmfcm library not present")
        }

        if (isNmhmsPresent) {
            if (detectedNmhmsVersion != null) {
                NMSDKModule.getLogger().i("Detected nmhms SDK version: $detectedNmhmsVersion")
            }
        } else {
            NMSDKModule.getLogger().i("nmhms library not present")
        }

        var isNmfcmCompatible = if (detectedNmfcmVersion != null) {
            detectedNmfcmVersion.isAtLeast(expectedSdkVersions.nmfcmVersion)
        } else {
            true
        }

        var isNmhmsCompatible = if (detectedNmhmsVersion != null) {
            detectedNmhmsVersion.isAtLeast(expectedSdkVersions.nmhmsVersion)
        } else {
            true
        }

        // A present library with no BuildConfig class or no obsalioSdkVersion field counts as
        // incompatible and is reported; only reflection or parse errors set somethingWentWrong,
        // and those skip the report instead.
        if (isNmfcmPresent && detectedNmfcmVersion == null) isNmfcmCompatible = false
        if (isNmhmsPresent && detectedNmhmsVersion == null) isNmhmsCompatible = false

        if ((!isNmfcmCompatible || !isNmhmsCompatible) && !somethingWentWrong) {
            NMSDKModule.getLogger().e("!!! Incompatible SDK versions detected !!!")

            if (isNmfcmPresent && !isNmfcmCompatible) {
                NMSDKModule.getLogger().e("nmfcm: expected >= ${expectedSdkVersions.nmfcmVersion}")
            }
            if (isNmhmsPresent && !isNmhmsCompatible) {
                NMSDKModule.getLogger().e("nmhms: expected >= ${expectedSdkVersions.nmhmsVersion}")
            }

            // Only an app whose BuildConfig.DEBUG is true crashes here; other builds get only the
            // error logs above.
            if (isDebugMode()) {
                throw IllegalStateException("DEBUG CRASH.\nIncompatible Obsalio SDK versions detected. Please use compatible versions to prevent crashes on release builds.\nCheck logs for details.")
            }
        }
    }

    private fun getVersionFromBuildConfig(className: String): SDKVersion? {
        return try {
            val clazz = Class.forName(className)
            val versionField = clazz.getDeclaredField("obsalioSdkVersion")
            val version = versionField.get(null) as? String
            version?.let { SDKVersion.fromString(it) }
        } catch (_: ClassNotFoundException) {
            null
        } catch (_: NoSuchFieldException) {
            null
        } catch (_: Throwable) {
            somethingWentWrong = true
            null
        }
    }

    private fun isLibraryPresent(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (_: ClassNotFoundException) {
            false
        } catch (_: Throwable) {
            somethingWentWrong = true
            false
        }
    }

    private fun isDebugMode(): Boolean {
        return try {
            // Reads DEBUG from BuildConfig in the app's package name; any failure to load that
            // class or read the field counts as not debug.
            val clazz = Class.forName("${NMMainModule.getContext().packageName}.BuildConfig")
            val field = clazz.getField("DEBUG")
            field.getBoolean(null)
        }
        catch (_: Throwable) {
            false
        }
    }
}
