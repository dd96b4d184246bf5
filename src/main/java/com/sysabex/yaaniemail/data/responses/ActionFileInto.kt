/*
 * Gson model pairing a folder path with an integer index and copy value.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class ActionFileInto(
    @SerializedName("folderPath")
    var folderPath: String,
    @SerializedName("index")
    var index: Int,
    @SerializedName("copy")
    var copy: Int
)
