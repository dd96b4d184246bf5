/*
 * Classifies an Address as home, work or other.
 */
package com.sysabex.yaaniemail.contacts.core.domain

enum class AddressType {
    HOME,
    WORK,
    OTHER
}
