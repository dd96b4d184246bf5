/*
 * Contact entry whose Parcelable code is generated by @Parcelize. toString returns the email, or
 * falls back to the default object string when email is blank.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Person(
    val name: String? = "",
    val email: String = "",
    val isTag: Boolean = false,
    val emailsInTag: List<String> = listOf()
) : Parcelable {
    override fun toString(): String {
        return if(email.isBlank()) super.toString() else email
    }
}
