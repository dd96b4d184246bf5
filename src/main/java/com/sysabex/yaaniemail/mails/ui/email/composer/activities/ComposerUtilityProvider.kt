package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import com.sysabex.yaaniemail.utils.ComposerUtils

/**
 * Resolves [ComposerUtils] from the Koin scope of the given ComponentCallbacks
 * by the given qualifier and parameters.
 */
class ComposerUtilityProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Xa.a_2?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    /**
     * Resolves ComposerUtils anew each call; callers that need one instance should keep the result
     * themselves.
     */
    override fun invoke(): Any? =
        Ha.a_2.a(callbacks).e(ComposerUtils::class, qualifier, parameters)
}
