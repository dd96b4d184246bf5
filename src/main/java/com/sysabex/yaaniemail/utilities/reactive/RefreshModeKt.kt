/*
 * Lets callers test a RefreshMode for Forced without writing the type check.
 */
@file:JvmName("RefreshModeKt")

package com.sysabex.yaaniemail.utilities.reactive

fun RefreshMode.isForced() = this is RefreshMode.Forced
