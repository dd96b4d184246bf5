/*
 * Declares two constants, FROM and TO, with no fields or behavior.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch

enum class PersonType {
    FROM, TO
}
