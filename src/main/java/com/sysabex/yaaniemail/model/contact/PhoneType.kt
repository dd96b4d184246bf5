/*
 * Lists the four phone number kinds, each with the string resource id that labels it; @Keep keeps
 * them from being removed or renamed when the code is shrunk.
 */
package com.sysabex.yaaniemail.model.contact

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.R

@Keep
enum class PhoneType(@StringRes val resource: Int) {
    HOME(R.string.phone_number_type_home),
    WORK(R.string.phone_number_type_work),
    MOBILE(R.string.phone_number_type_mobile),
    OTHER(R.string.phone_number_type_other),
}
