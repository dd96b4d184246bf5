/*
 * Lists the three postal address kinds, each carrying the string resource id used to label it.
 */
package com.sysabex.yaaniemail.model.contact

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.R

@Keep
enum class AddressType(@StringRes val resource: Int) {
    HOME(R.string.address_type_home),
    WORK(R.string.address_type_work),
    OTHER(R.string.address_type_other),
}
