/*
 * Registers per-account operations in a Koin scope qualified "ACCOUNT", so each account's scope
 * holds its own instances, built with that scope's id as the account id. Account-dependent API
 * clients are picked by the account type, which is looked up from the account id. The interactor
 * is the exception: it takes its repositories from the current account's scope rather than from
 * the scope it is resolved in.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.compose.operations.SaveComposeOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.repository.maillist.operations.cached.SendDraftOperation
import com.sysabex.yaaniemail.repository.maillist.operations.serverevent.WebSocketEventOperation
import com.sysabex.yaaniemail.repository.maillist.repository.MailItemActionRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import com.sysabex.yaaniemail.ui.email.interaction.DefaultMessageInteractor
import com.sysabex.yaaniemail.ui.email.interaction.MailActionHandler
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import android.content.Context
import app.network.api.AppointmentApi
import app.network.api.EventStream
import app.network.api.MailApi
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val operationModule = module {

    scope(named("ACCOUNT")) {
        // scoped keeps one instance per scope, so each account reuses a single save operation.
        // Here id is the scope id, passed on as the account id.
        scoped {
            SaveComposeOperation(
                database = get<YaaniMailDb>(),
                accountId = id,
                accountManager = get<AccountManager>(),
                dateTimeProvider = get<DateTimeProvider>()
            )
        }

        // Resolving the MailApi fails if none is registered under this account's type.
        scoped {
            // API clients are registered under the account type as qualifier
            val sendMailApi: MailApi = get(qualifier = named(get<AccountManager>().accountType(id)))
            val database =  get<YaaniMailDb>()
            SendDraftOperation(sendMailApi, database)

        }

        scoped {
            val accountManager = get<AccountManager>()
            // The type only chooses the AppointmentApi. The EventStream below is resolved without
            // a qualifier.
            val accountType = accountManager.accountType(id)
            WebSocketEventOperation(
                accountId = id,
                appointmentApi = get<AppointmentApi>(qualifier = named(accountType)),
                database = get<YaaniMailDb>(),
                context = get<Context>(),
                appConfigs = get<AppConfigRepository>(),
                tokenRepository = get<TokenRepository>(),
                mailItemActionRepository = get<MailItemActionRepository>(),
                webSocketApi = get<EventStream>(),
                dateTimeProvider = get<DateTimeProvider>()
            )
        }

        // factory builds a new interactor on each request. bind also makes it resolvable as
        // MailActionHandler.
        factory {
            // getScope fails if no scope has been created for the current account id.
            val accountScope = getScope(currentAccountId())
            DefaultMessageInteractor(
                accountScope.get<MessageDetailRepository>(),
                accountScope.get<MailListRepository>())
        }.bind(MailActionHandler::class)
    }
}

