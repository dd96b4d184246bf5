/*
 * Gson maps this account JSON object by key, and any of the four values may be null.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class FastLoginAccountResponse(
    @SerializedName("email")
    var email: String?, 
    
    @SerializedName("sub")
    var sub: String?, 
    
    @SerializedName("name")
    var name: String?, 
    
    @SerializedName("image")
    var image: String?
)
