/*
 * Holds one image part's fields in the shape that Gson serializes and the page script reads.
 */
package com.sysabex.yaaniemail.utilities.html

import androidx.annotation.Keep

@Keep
data class EntityMessageDetailsImages(
    var messageDetailId: String = "",
    var imageLocaleFullPath: String = "",
    var name: String = "",
    var contentType: String = "",
    var contentId: String = "",
    var defaultLink: String = ""
)
