/*
 * Listener that receives either the fetched coupon list or a failure message.
 */
package com.obsalio.callbacks

import com.obsalio.data.NMCouponDetail

interface NMFetchCouponsResultListener {
    fun onSuccess(coupons: List<NMCouponDetail>)
    fun onFailure(message: String)
}
