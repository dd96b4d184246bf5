/*
 * Context helpers for preferences, resources, the clipboard and short-lived UI messages.
 * getSharedPrefs is the entry point for preferences. On API 23 and up it opens an
 * EncryptedSharedPreferences file through createEncryptedPrefsWithRetry, which retries
 * createEncryptedPrefs and, if every try fails, wipes the file with resetSharedPrefs before one
 * last attempt. Older devices get a plain private preferences file under the same name. The other
 * functions are independent one-call wrappers for resource lookup, permission checks, Snackbar and
 * Toast display.
 */
package com.sysabex.yaaniemail.extensions

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.ui.SnackbarAction
import app.ui.SnackbarEvent
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Locale

@RequiresApi(Build.VERSION_CODES.M)
private fun Context.createEncryptedPrefs(fileName: String): SharedPreferences {
    // A new MasterKey is built on every call. Preference keys use the deterministic SIV scheme, so
    // the same key name always maps to the same stored entry, and values use AES-256-GCM.
    val key = MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    return EncryptedSharedPreferences.create(
        this,
        fileName,
        key,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}

@SuppressLint("LogNotTimber", "ApplySharedPref")
fun Context.resetSharedPrefs(fileName: String) {
    try {
        // The path is built from the parent of filesDir, where the platform keeps the shared_prefs
        // directory. fileName must match the name passed to getSharedPreferences.
        val file = File("${this.filesDir.parent}/shared_prefs/${fileName}.xml")
        // commit() writes synchronously, so the in-memory instance is emptied before its file is
        // deleted.
        this.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit()
        val fileState = if (file.exists()) {
            val delete = file.delete()
            "Shared pref file deleted=$delete; path=${file.absolutePath}"
        } else {
            "Shared pref file non-existent; path=${file.absolutePath}"
        }
        Log.d("EncryptedSharedPref", fileState)
    } catch (e: Exception) {
        Log.e("EncryptedSharedPref", "Error occurred while trying to reset shared pref=$e")
    }
}

fun Context.resolveColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

@RequiresApi(Build.VERSION_CODES.M)
private fun Context.createEncryptedPrefsWithRetry(fileName: String): SharedPreferences {
    val createRetryCount = 3
    // Up to three attempts are made. runCatching swallows each failure, and the first success
    // returns at once.
    for (i in 0 until createRetryCount) {
        val sharedPref = runCatching { createEncryptedPrefs(fileName) }
        if (sharedPref.isSuccess) return sharedPref.getOrThrow()
    }
    // After three failures the stored file is cleared and deleted. The final attempt is not
    // wrapped, so its exception reaches the caller.
    resetSharedPrefs(fileName)
    // last effort
    return createEncryptedPrefs(fileName)
}

@Suppress("DEPRECATION")
@Synchronized
fun Context.getSharedPrefs(fileName: String): SharedPreferences {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) createEncryptedPrefsWithRetry(
        fileName
    ) else {
        getSharedPreferences(
            fileName,
            Context.MODE_PRIVATE
        )
    }
}

fun Context.layoutInflater(): LayoutInflater {
    return LayoutInflater.from(this)
}

fun Context.currentLocale(): Locale? {
    val config = resources.configuration
    // Returns the first locale in the configuration's list, or null when the list is empty.
    return ConfigurationCompat.getLocales(config).get(0)
}

fun Context.hasStoragePermission(): Boolean {
    // From API 29 this returns true without asking the system.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}

fun Context.getDrawableOrThrow(@DrawableRes drawableRes: Int): Drawable {
    // AppCompatResources returns null for a missing drawable, and checkNotNull turns that into an
    // IllegalStateException that names the resource.
    return checkNotNull(AppCompatResources.getDrawable(this, drawableRes)) {
        "drawable resource not found ${resources.getResourceName(drawableRes)}"
    }
}

@ColorInt
fun Context.resolveColorAttr(attrId: Int): Int {
    // MaterialColors throws IllegalArgumentException with this message when the theme does not
    // resolve the attribute.
    return MaterialColors.getColor(this, attrId, "getColorAttr $attrId")
}

fun Context.colorStateListOf(@AttrRes attrId: Int): ColorStateList {
    return ColorStateList.valueOf(resolveColorAttr(attrId))
}

fun Context.copyToClipboard(value: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip is given a null label.
    val clip = ClipData.newPlainText(null, value)
    clipboard.setPrimaryClip(clip)
}

fun Context.showSnackbar(view: View, event: SnackbarEvent): Snackbar {
    return Snackbar.make(view, event.message, event.length)
        .apply {
            val snackbarAction = event.action
            // An action button is added only when the event carries an action. Tapping it runs the
            // action's callback, and the same Snackbar is shown and returned.
            if (snackbarAction != null) {
                this.setAction(snackbarAction.actionString) {
                    invokeSnackbarAction(snackbarAction, it)
                }
            }
        }.also { it.show() }
}

private fun invokeSnackbarAction(snackbarAction: SnackbarAction, view: View) {
    snackbarAction.action()
}

fun Context.showLongToast(@StringRes messageRes: Int) {
    Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show()
}

fun Context.showLongToastText(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Context.showShortToast(@StringRes messageRes: Int) {
    Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
}
