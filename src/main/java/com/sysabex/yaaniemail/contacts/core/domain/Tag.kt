/*
 * Parcelable tag record holding an id, a name and a contact count.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tag(val tagId: Int, val tagName: String, val contactCount: Int) : Parcelable
