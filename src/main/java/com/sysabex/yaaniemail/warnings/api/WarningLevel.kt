/*
 * Warning severities, where a larger priority means a more severe level.
 */
package com.sysabex.yaaniemail.warnings.api

enum class WarningLevel(val priority: Int) {
    ERROR(2),
    WARNING(1),
    INFO(0)
}
