/*
 * Shared base for scoped DI classes, adding nothing to DiBase.
 */
package com.sysabex.yaaniemail.di

internal abstract class ScopedDiBase : DiBase()
