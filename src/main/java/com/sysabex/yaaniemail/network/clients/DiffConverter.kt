/*
 * Packages a diff list with the server time and total count read from response headers, and
 * returns it as a Single that emits once.
 */
package com.sysabex.yaaniemail.network.clients

import io.reactivex.Single
import io.reactivex.SingleSource
import com.sysabex.yaaniemail.data.models.DiffItemModel
import com.sysabex.yaaniemail.model.DiffItemResponse
import retrofit2.Response

internal class DiffConverter(
    private val sinceTime: Long
) : Function1<Response<List<DiffItemResponse>>, SingleSource<out DiffItemModel>> {
    override fun invoke(response: Response<List<DiffItemResponse>>): SingleSource<out DiffItemModel> {
        // A missing or non-numeric header, such as "abc", falls back to sinceTime.
        val backendTime = response.headers()["X-Backend-Time"]?.toLongOrNull() ?: sinceTime
        // Without a parseable total count the model carries 0.
        val totalCount = response.headers()["X-Total-Count"]?.toIntOrNull() ?: 0
        // A null body, as on an error status, throws here.
        val diffList = response.body()!!
        val diffItemModel = DiffItemModel(diffList, backendTime, totalCount)
        return Single.just(diffItemModel)
    }
}
