/*
 * Gson request body for an advanced message search. Callers supply query, limit and offset, while
 * listing type, sort field and descending order fall back to defaults and owner email to null.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.data.types.ListOrderType
import com.sysabex.yaaniemail.network.requestoptions.ListOrderOption
import com.sysabex.yaaniemail.network.requestoptions.MessageListingType

data class AdvancedSearchRequest(
    @SerializedName("query") val query: String?,
    @SerializedName("type") val listingType: String = MessageListingType.MESSAGE.value,
    @SerializedName("limit") val limit: Int,
    @SerializedName("offset") val offset: Int,
    @SerializedName("order") val order: String = ListOrderOption.getDefault().value,
    @SerializedName("order_type") val orderType: String = ListOrderType.DESC.value,
    @SerializedName("owner_email") val ownerEmail: String? = null,
)
