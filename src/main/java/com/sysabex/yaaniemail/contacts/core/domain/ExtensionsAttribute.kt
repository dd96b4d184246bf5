/*
 * Holds one string value with a name and label, parcelable through Parcelize.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtensionsAttribute(val value: String, val name: String, val label: String) : Parcelable
