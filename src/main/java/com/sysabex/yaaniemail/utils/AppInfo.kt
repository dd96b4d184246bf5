package com.sysabex.yaaniemail.utils

/** The version of this build, as shown on the contact screen and sent with support requests. */
object AppInfo {
    private const val VERSION_NAME = "5.1.8"
    private const val VERSION_CODE = 435
    private const val COMMIT = "a4263c7"

    fun getVersionName(): String = VERSION_NAME

    /** "v5.1.8 (435-a4263c7)". */
    fun getBuildVersion(): String = "v$VERSION_NAME ($VERSION_CODE-$COMMIT)"
}
