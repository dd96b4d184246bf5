// Stand-in for the missing core of the bundled com.obsalio SDK: the SDK's shared Gson.
package com.obsalio

import com.google.gson.Gson

object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
