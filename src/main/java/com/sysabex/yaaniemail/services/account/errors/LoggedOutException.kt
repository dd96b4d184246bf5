package com.sysabex.yaaniemail.services.account.errors

/** Raised when an account's request comes back as logged out (401), so the work fails instead of retrying. */
class LoggedOutException : Exception()
