/*
 * Listens for SMS Retriever broadcasts and passes the consent intent to a listener set through
 * setOnOtpSuccessListener. The listener is held in a nullable field, so a success that arrives
 * before one is set is only logged.
 */
package com.sysabex.yaaniemail.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import timber.log.Timber

class SmsRetriverService : BroadcastReceiver() {

    private var otpSuccessListener: ((Intent?) -> Unit)? = null

    fun setOnOtpSuccessListener(onOtpSuccess: (Intent?) -> Unit) {
        otpSuccessListener = onOtpSuccess
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                val extras = intent.extras
                val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                // Only SUCCESS forwards an intent, read from EXTRA_CONSENT_INTENT, and that intent
                // may be null. TIMEOUT is only logged, and any other status code is ignored.
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        Timber.e("Sms Retriver Service Success")
                        val messageIntent =
                                extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT) as Intent?
                        otpSuccessListener?.invoke(messageIntent)

                    }
                    CommonStatusCodes.TIMEOUT -> {
                        Timber.e("Sms Retriver Service Timeout")

                    }

                }
            }
        }
    }
}
