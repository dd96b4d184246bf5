/*
 * Reads app and device facts: the package name, and the version code and name from the
 * PackageManager. It also gives a fixed version label, a formatted device name, and whether Google
 * Play services reports success.
 */
package com.sysabex.yaaniemail.utilities

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.sysabex.yaaniemail.utils.TextFormatUtils
import logging.AppLogger

object AppInfoUtil {
    fun getPackageName(context: Context): String {
        return context.packageName
    }

    fun getVersionCode(context: Context): Int {
        try {
            // The long version code is narrowed to Int; if the package is not found, the error is
            // logged and 0 is returned.
            return PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(context.packageName, 0)
            ).toInt()
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.d(e)
        }
        return 0
    }

    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.d(e)
            "Unknown"
        }
    }

    val versionLabel: String
        get() {
            return "v" + "5.1.8" + " " + " (" + "435" + "-" + "a4263c7" + ")"
        }

    val deviceName: String?
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The check is case-sensitive. With manufacturer "abc" and model "abc x1", only the
            // title-cased model is returned. Otherwise the title-cased manufacturer and the raw
            // model are joined with a dot.
            return if (model.startsWith(manufacturer)) {
                TextFormatUtils.toTitleCase(model)
            } else {
                TextFormatUtils.toTitleCase(manufacturer) + "." + model
            }
        }

    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS, such as an update being required, counts as unavailable.
        return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
