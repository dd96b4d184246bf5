package com.sysabex.yaaniemail.di

/**
 * Common base of [ScopedDiBase] and [FactoryDiBase].
 */
internal abstract class DiBase
