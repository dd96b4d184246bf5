/*
 * Holds a folder path, index and copy value that Gson fills from matching JSON keys.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

data class ActionFileInto(@SerializedName("folderPath") var folderPath:String? = null, @SerializedName("index") var index:Int = 0, @SerializedName("copy") var copy:Int = 0) {
}
