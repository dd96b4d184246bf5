/*
 * Throwable with a fixed message stating that a token is no longer valid.
 */
package com.sysabex.yaaniemail.accounts.exception

class InvalidTokenException : Throwable("Token is not valid anymore")
