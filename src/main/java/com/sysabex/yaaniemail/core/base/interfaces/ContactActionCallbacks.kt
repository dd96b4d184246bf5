package com.sysabex.yaaniemail.core.base.interfaces

/**
 * Marks a screen of the legacy contacts generation that acts on one contact (add, edit, delete).
 * Its only user, ContactAddOrEditActivity, calls no member of it.
 */
interface ContactActionCallbacks
