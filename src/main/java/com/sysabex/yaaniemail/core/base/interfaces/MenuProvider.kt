package com.sysabex.yaaniemail.core.base.interfaces

/**
 * Marks a legacy screen that fills the options menu itself (onCreateOptionsMenu and
 * onOptionsItemSelected of its activity). Its only user, ContactAddOrEditActivity, calls no member of it.
 */
interface MenuProvider
