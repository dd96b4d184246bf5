package com.sysabex.yaaniemail.utils

import android.telephony.PhoneNumberUtils
import java.util.Locale

/** Phone numbers as shown to the user, grouped the way the device's country writes them. */
object PhoneNumberFormatter {
    fun format(phoneNumber: String): String =
        PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country) ?: phoneNumber

    fun formatPhoneNumber(phoneNumber: String): String = format(phoneNumber)
}
