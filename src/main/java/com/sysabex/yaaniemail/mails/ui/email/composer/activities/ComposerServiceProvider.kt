package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import appointment.AppointmentRepository

/**
 * Resolves [AppointmentRepository] from the Koin scope of the given ComponentCallbacks
 * by the given qualifier and parameters.
 */
class ComposerServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Xa.a_2?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    /**
     * Asks for AppointmentRepository on each call; the qualifier and parameters go through
     * unchanged to the scope.
     */
    override fun invoke(): Any? =
        Ha.a_2.a(callbacks).e(AppointmentRepository::class, qualifier, parameters)
}
