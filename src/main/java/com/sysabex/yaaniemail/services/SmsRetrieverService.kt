/*
 * Receives SMS Retriever broadcasts from Google Play services and passes the consent intent from a
 * successful retrieval to the callback given to setOtpCallback. The callback must be set before
 * the broadcast arrives, or that result is dropped.
 */
package com.sysabex.yaaniemail.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import logging.AppLogger

class SmsRetrieverService : BroadcastReceiver() {

    private var otpCallback : ((Intent?) -> Unit)? = null
    fun setOtpCallback(onOtpSuccess : (Intent?) -> Unit){
        this.otpCallback = onOtpSuccess
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent?.action)) {
            val extras = intent?.extras
            // Expects extras holding a Status under EXTRA_STATUS; the non-null assertion and the
            // cast throw if either is missing.
            val smsRetrieverStatus = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    AppLogger.debug("Sms Retriver Service Success")
                    val messageIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    otpCallback?.invoke(messageIntent)
                }
                // A timeout is only logged and other status codes are ignored, so the callback
                // runs only on success.
                CommonStatusCodes.TIMEOUT -> {
                    AppLogger.debug("Sms Retriver Service Timeout")
                }
            }
        }
    }

}
