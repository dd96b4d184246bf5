package com.sysabex.yaaniemail.aifeature.enum_

/** One button of the AI sheet's action list. */
data class AiActionItem(val iconRes: Int, val label: String, val action: AiAction)
