package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

/**
 * Mutable fields for one address test, each filled by Gson from the JSON key with the same name;
 * index defaults to 0.
 */
data class AddressTest(@SerializedName("stringComparison") var stringComparison:String? = null, @SerializedName("part") var part:String? = null, @SerializedName("header") var header:String? = null, @SerializedName("index") var index:Int = 0, @SerializedName("value") var value:String? = null) {
}
