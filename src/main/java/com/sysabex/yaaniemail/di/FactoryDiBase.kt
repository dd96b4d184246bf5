/*
 * Shared base for factory-style DI classes, adding nothing to DiBase.
 */
package com.sysabex.yaaniemail.di

internal abstract class FactoryDiBase : DiBase()
