package com.sysabex.yaaniemail.network.di

import java.util.Properties
import javax.mail.Session
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates the JavaMail [Session] for the active account scope. */
internal object MailSessionDefinition : (Scope, ParametersHolder) -> Session {
    /**
     * Takes the Properties from this scope only, so one account's connection settings never reach
     * another account's session.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Session = createMailSession(
        props = scope.get<Properties>()
    )
}
