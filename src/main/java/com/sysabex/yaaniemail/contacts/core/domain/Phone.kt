/*
 * Pairs a raw phone number string with its PhoneType as a parcelable value.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Phone(val phoneType: PhoneType, val phoneNumber: String) : Parcelable
