/*
 * Lists the warning categories: quota, critical quota, terms and MSISDN.
 */
package com.sysabex.yaaniemail.warnings.api

enum class WarningType {
    QUOTA, CRITICAL_QUOTA, TERMS, MSISDN
}
