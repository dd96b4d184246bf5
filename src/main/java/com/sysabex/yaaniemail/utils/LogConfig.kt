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
  }
}
