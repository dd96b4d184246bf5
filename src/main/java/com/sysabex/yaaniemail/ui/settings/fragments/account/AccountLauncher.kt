/*
 * Every read of launcher runs createLauncher again, because the property has a getter and no
 * backing field.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.account

import androidx.activity.result.e_2
import androidx.activity.result.f_2
import contract.ResultContracts

val launcher: e_2
  get() = createLauncher()

private fun createLauncher(): e_2 {
    return f_2.a(ResultContracts.DefaultType)
}
