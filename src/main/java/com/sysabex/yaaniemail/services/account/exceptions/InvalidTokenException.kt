/*
 * Thrown to signal that a token can no longer be used.
 */
package com.sysabex.yaaniemail.services.account.exceptions

class InvalidTokenException : Throwable("Token is not valid anymore")
