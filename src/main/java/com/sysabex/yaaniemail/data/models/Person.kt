/*
 * Represents an email contact or tag that can be serialized with kotlinx.serialization and passed
 * between Android components as a Parcelable. createDefault turns free completion text into a
 * Person, using the part of the address before '@' as the name. writeToParcel and CREATOR must
 * handle the fields in the same order: name, email, isTag, emailsInTag, isForgettable.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.ValidationResult
import kotlinx.serialization.Serializable
import logging.AppLogger

@Serializable
data class Person(
    val name: String? = "",
    val email: String = "",
    val isTag: Boolean = false,
    val emailsInTag: List<String> = emptyList(),
    val isForgettable: Boolean = false
) : Parcelable {

    /**
     * A blank email falls back to the inherited Any.toString rather than the data-class field
     * listing.
     */
    override fun toString(): String {
        if (email.isBlank()) {
            return super.toString()
        }

        return email
    }

    companion object {
        fun createDefault(completionText: String): Person? {
            AppLogger.debug("Trying to create default object for %s", LogFormatter.sanitize(completionText))

            val emailResult = EmailValidator.parseEmail(completionText, "")
            // A failed parse leaves an empty email, which fails the next check, so the method
            // returns null.
            val email = if (emailResult is ValidationResult.Success) emailResult.value else ""

            if (EmailValidator.isValidEmail(email, "")) {
                // The local part of the address serves as the display name
                val name = email.substring(0, email.indexOf('@'))

                // isForgettable keeps its default of false.
                return Person(name, email, false, emptyList())
            }

            return null
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Person> {
            // Reads must follow the write order exactly; the !! calls throw if the email or the
            // list comes back null.
            override fun createFromParcel(parcel: Parcel): Person {
                return Person(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Person?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(email)
        // Booleans travel as 1 or 0 and are restored with != 0.
        dest.writeInt(if (isTag) 1 else 0)
        dest.writeStringList(emailsInTag)
        dest.writeInt(if (isForgettable) 1 else 0)
    }
}
