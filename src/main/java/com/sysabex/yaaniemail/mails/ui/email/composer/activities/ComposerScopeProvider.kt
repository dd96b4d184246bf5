package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import composer.ComposerScope

/**
 * Resolves [ComposerScope] from the Koin scope of the given ComponentCallbacks
 * by the given qualifier and parameters.
 */
class ComposerScopeProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Xa.a_2?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    /**
     * No caching here: every invoke asks the scope of callbacks anew, with the given qualifier and
     * parameters passed as is.
     */
    override fun invoke(): Any? =
        Ha.a_2.a(callbacks).e(ComposerScope::class, qualifier, parameters)
}
