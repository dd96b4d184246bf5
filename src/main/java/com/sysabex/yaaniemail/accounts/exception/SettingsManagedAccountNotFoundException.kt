package com.sysabex.yaaniemail.accounts.exception

/**
 * Thrown when the settings screens ask for the account they manage and none has been set.
 */
class SettingsManagedAccountNotFoundException : IllegalStateException("Settings managed account not found")
