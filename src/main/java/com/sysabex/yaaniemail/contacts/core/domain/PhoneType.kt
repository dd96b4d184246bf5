/*
 * The four categories a Phone number can carry.
 */
package com.sysabex.yaaniemail.contacts.core.domain

enum class PhoneType {
    MOBILE, HOME, WORK, OTHER
}
