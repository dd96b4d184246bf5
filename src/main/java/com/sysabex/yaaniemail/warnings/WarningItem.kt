package com.sysabex.yaaniemail.warnings

import com.sysabex.yaaniemail.warnings.api.WarningLevel
import com.sysabex.yaaniemail.warnings.api.WarningType

/** One row of the warnings screen: what a tap opens ([type]), its severity and its text. */
data class WarningItem(val type: WarningType, val level: WarningLevel, val text: String)
