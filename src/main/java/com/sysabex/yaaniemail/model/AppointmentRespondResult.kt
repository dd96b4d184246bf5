/*
 * Models the outcomes of answering an appointment as five sealed subtypes, each of which parcels
 * itself by hand. Every subtype's CREATOR reads back exactly the fields its own writeToParcel
 * wrote, in the same order. The sealed parent adds no type marker of its own, so a subtype's
 * parcel holds only its own fields.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

sealed class AppointmentRespondResult : Parcelable {

    /**
     * The fields are written as answer then comment and read back in that order. Swapping only one
     * side would silently exchange the two values.
     */
    data class RespondWithComment(val answer: String, val comment: String) : AppointmentRespondResult() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(answer)
            parcel.writeString(comment)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<RespondWithComment> = object : Creator<RespondWithComment> {
                // Each !! throws NullPointerException if a string reads back as null.
                override fun createFromParcel(source: Parcel) =
                    RespondWithComment(answer = source.readString()!!, comment = source.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<RespondWithComment>(size)
            }
        }
    }

    /**
     * Here subject is written before answer, unlike RespondWithComment, where answer comes first.
     * Each CREATOR only has to mirror its own writeToParcel.
     */
    data class RespondWithCommentAction(val subject: String, val answer: String) : AppointmentRespondResult() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(subject)
            parcel.writeString(answer)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<RespondWithCommentAction> = object : Creator<RespondWithCommentAction> {
                override fun createFromParcel(source: Parcel) =
                    RespondWithCommentAction(subject = source.readString()!!, answer = source.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<RespondWithCommentAction>(size)
            }
        }
    }

    /**
     * Cancellation is a stateless singleton. It still writes one int, which carries no data, and
     * createFromParcel reads and discards that int. This keeps reads and writes the same length,
     * and every read returns the one Cancellation instance.
     */
    object Cancellation : AppointmentRespondResult() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Creator<Cancellation> = object : Creator<Cancellation> {
            override fun createFromParcel(source: Parcel): Cancellation {
                return source.readInt().let { Cancellation }
            }

            override fun newArray(size: Int) = arrayOfNulls<Cancellation>(size)
        }
    }

    /**
     * This class and DoNotSendRespond have the same parcel layout, a single answer string. Only
     * the concrete subtype tells them apart.
     */
    data class RespondWithoutComment(val answer: String) : AppointmentRespondResult() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(answer)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Creator<RespondWithoutComment> = object : Creator<RespondWithoutComment> {
                override fun createFromParcel(source: Parcel) = RespondWithoutComment(answer = source.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<RespondWithoutComment>(size)
            }
        }
    }

    data class DoNotSendRespond(val answer: String) : AppointmentRespondResult() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(answer)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Creator<DoNotSendRespond> = object : Creator<DoNotSendRespond> {
                override fun createFromParcel(source: Parcel) = DoNotSendRespond(answer = source.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<DoNotSendRespond>(size)
            }
        }
    }
}
