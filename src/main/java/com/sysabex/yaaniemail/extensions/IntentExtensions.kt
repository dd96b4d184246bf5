/*
 * Builds a file-picker chooser whose list starts with explicit intents for installed picker apps.
 * createFilePickerChooser asks queryPickerActivities for ACTION_GET_CONTENT handlers and falls
 * back to ACTION_PICK on image media when none resolve. queryPickerActivities turns each resolved
 * activity into an explicit intent. It then moves the listed gallery packages, followed by the
 * file-manager packages, to the front.
 */
package com.sysabex.yaaniemail.extensions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore

/**
 * Gallery packages, pinned first in this order.
 */
private val galleryPackages = listOf(
    "com.google.android.apps.photos",
    "com.google.android.apps.photosgo",
    "com.sec.android.gallery3d",
    "com.oneplus.gallery",
    "com.miui.gallery"
)

/**
 * File-manager packages, pinned after the galleries.
 */
private val fileManagerPackages = listOf(
    "com.sec.android.app.myfiles",
    "com.mi.android.globalFileexplorer",
    "com.google.android.apps.nbu.files",
    "com.oneplus.filemanager"
)

/**
 * The chooser's target accepts any MIME type, allows multiple selection and offers only openable
 * content.
 */
private fun getContentIntent() =
    Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "*/*"
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        addCategory(Intent.CATEGORY_OPENABLE)
    }

fun Context.createFilePickerChooser(title: String? = null): Intent {
    val pm = packageManager

    var extraIntents = queryPickerActivities(pm, Intent.ACTION_GET_CONTENT)

    // The PICK query is used only when no GET_CONTENT handler resolves.
    if (extraIntents.isEmpty()) {
        extraIntents = queryPickerActivities(pm, Intent.ACTION_PICK)
    }

    var chooserIntent = if (extraIntents.isNotEmpty()) getContentIntent()
    else Intent()

    chooserIntent = Intent.createChooser(chooserIntent, title).apply {
        // These explicit intents appear as extra entries ahead of the chooser's own matches.
        putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray<Parcelable>())
    }

    return chooserIntent
}

private fun queryPickerActivities(pm: PackageManager, actionStr: String): MutableList<Intent> {
    val intent = if (actionStr == Intent.ACTION_GET_CONTENT) {
        Intent(actionStr)
    } else {
        Intent(actionStr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }.apply {
        type = "*/*"
    }

    val extraIntents = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // API 33 takes a flags object. MATCH_ALL asks for results without the default filtering.
        val flags = PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
        pm.queryIntentActivities(intent, flags)
    } else {
        @Suppress("DEPRECATION")
        pm.queryIntentActivities(intent, 0)
    }
        .map {
            // Each copy keeps the query's action, type and data but targets a single component.
            Intent(intent).apply {
                component = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                `package` = it.activityInfo.packageName
            }
        }
        .toMutableList()

    val photoAppsToBePinned = arrayListOf<Intent>().apply {
        for (pkg in galleryPackages) {
            // find keeps only the first resolved activity for each listed package.
            val found = extraIntents.find { it.`package` == pkg }
            if (found != null) {
                add(found)
            }
        }
    }
    extraIntents.removeAll(photoAppsToBePinned)

    val documentAppsToBePinned = arrayListOf<Intent>().apply {
        for (pkg in fileManagerPackages) {
            val found = extraIntents.find { it.`package` == pkg }
            if (found != null) {
                add(found)
            }
        }
    }
    extraIntents.removeAll(documentAppsToBePinned)

    // For example, results [X, F, G], where G is a gallery and F a file manager, become [G, F, X].
    extraIntents.addAll(0, photoAppsToBePinned + documentAppsToBePinned)

    return extraIntents
}
