package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager

/**
 * Resolves [UserBehaviorManager] from the Koin scope of the given ComponentCallbacks
 * by the given qualifier and parameters.
 */
class UserBehaviorManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Xa.a_2?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    /**
     * Resolves on every call; nothing is held here, and the qualifier must match how the manager
     * was bound or resolution fails.
     */
    override fun invoke(): Any? =
        Ha.a_2.a(callbacks).e(UserBehaviorManager::class, qualifier, parameters)
}
