/*
 * Carries a sender's domain and verification flag in parcelable form, built from a MailDetail.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.ui.MailDetail

@Parcelize
data class UnreliableSenderDetailModel(
    val senderDomain: String? = null,
    val senderVerified: Boolean = true
): Parcelable {
    companion object {
        /**
         * Copies senderDomain and isSenderVerified across unchanged; the defaults (no domain,
         * verified) apply only when the class is constructed directly.
         */
        fun fromMailDetail(mailDetail: MailDetail): UnreliableSenderDetailModel {
            return UnreliableSenderDetailModel(mailDetail.senderDomain, mailDetail.isSenderVerified)
        }
    }
}
