/*
 * Holds a recovery email and its validation code, with a case-insensitive match helper.
 */
package com.sysabex.yaaniemail.data.models

class SettingsRecoveryOptionsModel(val otherEmail: String = "",
                                   val otherEmailValidated: Int = 0) {

    /**
     * Computed once at construction: only a code of exactly 1 counts as valid, so 0 or 2 give
     * false.
     */
    val otherEmailValid = otherEmailValidated == 1



    fun matchesOtherEmail(inputEmail:String):Boolean{
        return otherEmail.compareTo(inputEmail,true) == 0
    }



    override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SettingsRecoveryOptionsModel) return false

            if (otherEmail != other.otherEmail) return false
            if (otherEmailValidated != other.otherEmailValidated) return false

            return true
        }

        override fun hashCode(): Int {
            var result = otherEmail.hashCode()
            result = 31 * result + otherEmailValidated
            return result
        }

        override fun toString(): String {
            return "SettingsRecoveryOptionsModel(" +
                    "otherEmail=$otherEmail," +
                    " otherEmailValidated=$otherEmailValidated)"
        }
    }
