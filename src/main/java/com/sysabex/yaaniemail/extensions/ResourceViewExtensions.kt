/*
 * Resolves colours, colour state lists, drawables and theme attributes through ContextCompat and
 * AppCompatResources, and adds clipboard, connectivity, storage-permission, text-styling and
 * swipe-refresh helpers. Theme colours go through a TypedValue: when the attribute ends at a
 * resource, its colour is loaded by id, while an inline colour comes back in the value's data.
 * attachText relies on show and hide from the visibility helpers of this package. The functions
 * hold no state of their own, and each call reads the context or view it is given.
 */
package com.sysabex.yaaniemail.extensions

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/* Colours, drawables, text styles, connectivity and permission checks. */

@ColorInt
fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

@ColorInt
fun Context.colorOf(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** Throws when the colour state list resource does not exist. */
fun Context.getColorStateListCompat(@ColorRes colorRes: Int): ColorStateList =
    checkNotNull(AppCompatResources.getColorStateList(this, colorRes)) {
        "color state list not found ${resources.getResourceName(colorRes)}"
    }

fun drawableOf(context: Context, @DrawableRes drawableRes: Int): Drawable? =
    AppCompatResources.getDrawable(context, drawableRes)

/** The colour of a theme attribute; throws when the theme does not define [attrRes]. */
@ColorInt
fun getColorAttr(context: Context, @AttrRes attrRes: Int): Int {
    // resolveAttribute with resolveRefs true follows references, so a colour given as a resource
    // leaves a non-zero resourceId to load from, while a literal colour leaves resourceId at 0 and
    // its ARGB value in data.
    val value = TypedValue()
    check(context.theme.resolveAttribute(attrRes, value, true)) { "theme attribute not found $attrRes" }
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

/** [id] may be a theme attribute or a colour resource. */
@ColorInt
fun Context.getThemeColor(id: Int): Int {
    val value = TypedValue()
    // resolveAttribute returns false when the theme defines no such attribute, for example when id
    // is a plain colour resource, and that case falls through to the colour lookup.
    return if (theme.resolveAttribute(id, value, true)) {
        if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
    } else {
        // ContextCompat.getColor throws Resources.NotFoundException when id is neither a theme
        // attribute nor a colour resource.
        ContextCompat.getColor(this, id)
    }
}

fun copyText(context: Context, value: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The null label leaves the clip without a description, and the new clip replaces whatever was
    // on the clipboard.
    clipboard.setPrimaryClip(ClipData.newPlainText(null, value))
}

/** True when the active network has internet capability. */
fun Context.isOnline(): Boolean {
    // The safe cast returns false instead of throwing when the service is missing or of another
    // type.
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // With no default network, or unknown capabilities for it, this is null and the answer is
    // false.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    // Only the INTERNET capability is checked, so a network that offers internet but is not yet
    // validated still counts as online.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

fun Context.isNetworkAvailable(): Boolean = isOnline()

/** From API 29 on, apps write to shared storage without this permission. */
fun Context.isStoragePermissionNotRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

fun Context.hasWriteStoragePermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED

/**
 * On API 29 and up this is true without asking. Below that, it is true only when the permission is
 * granted, so API 28 with the permission denied gives false.
 */
fun Context.isStoragePermissionGranted(): Boolean = isStoragePermissionNotRequired() || hasWriteStoragePermission()

fun TextView.applyTextAppearance(@StyleRes styleRes: Int) = TextViewCompat.setTextAppearance(this, styleRes)

fun TextView.setTextAppearanceCompat(@StyleRes styleRes: Int) = TextViewCompat.setTextAppearance(this, styleRes)

/**
 * The colour resource is resolved through the view's own context on each call.
 */
fun TextView.setTextColorFromId(@ColorRes colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

fun TextView.underline() {
    // The or keeps flags already set, such as strike-through, and underlines the whole text.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/** [fullText] with [linkText] underlined; the whole text is returned plain when it is absent. */
fun TextView.clickableSpan(fullText: String, linkText: String): CharSequence {
    // Only the first occurrence is underlined. For example, "Read terms here" with "terms" spans 5
    // to 10.
    val start = fullText.indexOf(linkText)
    // An empty linkText would match at index 0 with a zero-length span, so it returns the plain
    // text.
    if (start < 0 || linkText.isEmpty()) return fullText
    return SpannableString(fullText).apply {
        setSpan(UnderlineSpan(), start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** Shows [value] in [textView], or hides the view when there is nothing to show. */
fun attachText(textView: TextView, value: String?) {
    // Blank text such as "  " also hides the view.
    if (value.isNullOrBlank()) {
        textView.hide()
    } else {
        textView.text = value
        textView.show()
    }
}

fun SwipeRefreshLayout.startRefresh() {
    // Setting isRefreshing only shows the spinner and does not call the layout's
    // OnRefreshListener.
    isRefreshing = true
}

fun SwipeRefreshLayout.stopRefresh() {
    isRefreshing = false
}

/**
 * Unlike Context.getColorCompat, which takes only a colour resource, this goes through
 * getThemeColor, so id may also be a theme attribute.
 */
@ColorInt
fun android.view.View.getColorCompat(id: Int): Int = context.getThemeColor(id)
