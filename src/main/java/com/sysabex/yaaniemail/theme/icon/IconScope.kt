package com.sysabex.yaaniemail.theme.icon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The default scope of AndroidLauncherIconController's current-icon flow. */
fun defaultIconScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
