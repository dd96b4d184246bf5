package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import com.sysabex.yaaniemail.repository.config.AppConfigRepository

/**
 * Resolves [AppConfigRepository] from the Koin scope of the given ComponentCallbacks
 * by the given qualifier and parameters.
 */
class AppConfigRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Xa.a_2?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    /**
     * Each call resolves again from the scope of callbacks, so nothing is cached between calls; a
     * null qualifier takes the unqualified binding.
     */
    override fun invoke(): Any? =
        Ha.a_2.a(callbacks).e(AppConfigRepository::class, qualifier, parameters)
}
