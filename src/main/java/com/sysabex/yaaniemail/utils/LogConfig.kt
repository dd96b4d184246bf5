package com.sysabex.yaaniemail.utils

import android.annotation.SuppressLint

@SuppressLint("LogNotTimber")
class LogConfig {
  companion object {
    /**
     * Always reports logging as disabled.
     */
    fun isEnabled(): Boolean {
      return false
    }

    /**
     * Sets the level of the mail library's java.util.logging loggers from isEnabled, so mail
     * sessions log only when logging is enabled.
     */
    fun configure() {
      java.util.logging.Logger.getLogger("javax.mail").level =
        if (isEnabled()) java.util.logging.Level.FINE else java.util.logging.Level.OFF
    }
  }
}
