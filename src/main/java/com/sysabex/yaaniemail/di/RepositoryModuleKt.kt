/*
 * Declares the Koin module that builds the app's repositories and use cases. A few objects are
 * app-wide singles or factories, but most live in the "ACCOUNT" scope, where the scope id is the
 * account id and each definition is built at most once per open scope. Network APIs are looked up
 * with a qualifier built from the account's type, taken from AccountManager. This lets one
 * repository class use whichever API implementation is registered for that type. Account-scoped
 * objects share one DateTimeProvider, which is closed when the scope closes.
 */
@file:JvmName("RepositoryModuleKt")

package com.sysabex.yaaniemail.di

import autocomplete.AutoCompleteUseCase
import usecase.GetInlineImagesSecurityPreferenceUseCase
import app.network.api.AccountApi
import app.network.api.AppointmentApi
import app.network.api.AutoReplyApi
import app.network.api.CalendarApi
import app.network.api.FolderApi
import app.network.api.MailApi
import app.network.api.MailSyncApi
import app.network.api.SearchRepository
import com.google.android.play.core.review.ReviewManager
import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.shouldUseWebSocket
import com.sysabex.yaaniemail.data.types.AccountType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.inline.domain.CheckTrustedSenderUseCaseImpl
import com.sysabex.yaaniemail.inline.domain.GetInlineImagesSecurityPreferenceUseCaseImpl
import com.sysabex.yaaniemail.inline.local.InternalImagesSecurityDataSource
import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import com.sysabex.yaaniemail.mails.usecase.CanAutoDownloadInlineImageUseCase
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.repository.calendar.CalendarRepository
import com.sysabex.yaaniemail.repository.compose.ComposerRepository
import com.sysabex.yaaniemail.repository.compose.ContactsRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.login.ImapLoginRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.repository.maillist.operations.cached.SendDraftOperation
import com.sysabex.yaaniemail.repository.maillist.operations.diff.DiffOperation
import com.sysabex.yaaniemail.repository.maillist.operations.diff.MailSyncSource
import com.sysabex.yaaniemail.repository.maillist.operations.diff.SyncOperation
import com.sysabex.yaaniemail.repository.maillist.operations.serverevent.WebSocketEventOperation
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.repository.maillist.repository.InAppRatingRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailItemActionRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.repository.maillist.repository.PreviewAttachmentRepository
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.settings.autoreply.domain.SettingsAutoReplyRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.data.AdvancedSearchResultsRepository
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import deviceadmin.DeviceAdminHelper
import pinlock.SetupRepository
import qualifiers.AccountKeys
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoryModule = module {
    // A single, so every account scope receives this same instance rather than one per account.
    single<DebugToolsRepository> {
        DebugToolsRepository(
            accountStorage = get(),
            appConfigs = get(),
            debugToolsStorage = get()
        )
    }

    // Inside this block `id` is the scope's own id and is passed on as the account id. A plain
    // get() first looks in this scope and then falls back to the root definitions, so app-wide
    // singles are reachable from here.
    scope(named("ACCOUNT")) {
        scoped {
            // The FolderApi qualifier is built from accountType(id). If no FolderApi is registered
            // under that name, Koin throws when this repository is first requested.
            FoldersRepository(
                folderApi = get<FolderApi>(qualifier = named(get<AccountManager>().accountType(id))),
                database = get()
            )
        }
        scoped {
            // Unlike most of its neighbours, this repository takes no type-specific API. It is
            // tied to the account only through accountId.
            ComposerRepository(
                accountId = id,
                context = get(),
                saveComposeOperation = get(),
                debugToolsRepository = get()
            )
        }

        scoped {
            ContactsRepository(
                mailApi = get<MailApi>(qualifier = named(get<AccountManager>().accountType(id))),
                database = get(),
                context = get()
            )
        }

        // The use case receives the scoped ContactsRepository above, so within one account both
        // use the same instance.
        scoped { AutoCompleteUseCase(contactsRepository = get()) }

        // The warnings screen's warnings of this account: quota over the app config's thresholds, phone number missing.
        scoped<domain.GetWarningsUseCase> {
            // The quota, EULA and MSISDN checks are built inline rather than resolved. They are
            // created once, together with this use case, per account scope.
            com.sysabex.yaaniemail.warnings.GetWarningsUseCaseImpl(
                accountId = id,
                checkQuotaWarningUseCase = quota.CheckQuotaWarningUseCase(get()),
                getCachedEulaApprovalStatusUseCase = com.sysabex.yaaniemail.warnings.GetCachedEulaApprovalStatusUseCase(),
                checkMsisdnMissingUseCase = com.sysabex.yaaniemail.warnings.CheckMsisdnMissingUseCase(id, get()),
                appConfigRepository = get(),
            )
        }

        scoped {
            // canAutoDownloadInlineImageUseCase resolves to the scoped definition below. That
            // means the download rule is evaluated per account.
            DownloadInlineImageRepository(
                context = get(),
                accountManager = get(),
                tokenRepository = get(),
                deviceManager = get(),
                database = get(),
                canAutoDownloadInlineImageUseCase = get()
            )
        }

        scoped<GetInlineImagesSecurityPreferenceUseCase> {
            // The data source gets the dependency registered under the AccountKeys qualifier, not
            // the unqualified one.
            GetInlineImagesSecurityPreferenceUseCaseImpl(InternalImagesSecurityDataSource(get(AccountKeys)))
        }

        scoped {
            // The trusted-sender check and its local data source are created inline. They are not
            // shared with any other definition.
            CanAutoDownloadInlineImageUseCase(
                get(),
                CheckTrustedSenderUseCaseImpl(TrustedSenderLocalDataSource(get()))
            )
        }

        scoped {
            // The type of downloadAttachmentApi is inferred from the constructor parameter. Only
            // the qualifier comes from the account type.
            PreviewAttachmentRepository(
                accountManager = get(),
                database = get(),
                downloadAttachmentApi = get(qualifier = named(get<AccountManager>().accountType(id)))
            )
        }

        scoped {
            val accountManager: AccountManager = get()
            // The account type is read once and reused for all three type-qualified APIs below.
            val accountType = accountManager.accountType(id)
            val appConfig: AppConfigRepository = get()
            MessageDetailRepository(
                calendarApi = get(qualifier = named(accountType)),
                mailApi = get(qualifier = named(accountType)),
                downloadAttachmentApi = get(qualifier = named(accountType)),
                database = get(),
                context = get(),
                appConfigs = appConfig,
                downloadInlineImageRepository = get(),
                analyticsLogger = get(),
                networkHelper = get(),
                accountId = id,
                dateTimeProvider = getScope(id).get()
            )
        }

        scoped {
            BlockSenderRepository(
                blockApi = get(qualifier = named(get<AccountManager>().accountType(id))),
                database = get(),
                analyticsLogger = get(),
                accountId = id
            )
        }

        scoped {
            val accountManager: AccountManager = get()
            val accountType = accountManager.accountType(id)
            // webSocketOperation is resolved only when the account's shouldUseWebSocket() is true;
            // otherwise null is passed. This choice is made once, when the scope first builds the
            // repository. syncApi uses the same type qualifier as the SyncOperation and
            // DiffOperation definitions below, so it picks whichever of them is registered under
            // this account's type name.
            MailListRepository(
                accountId = id,
                mailApi = get<MailApi>(qualifier = named(accountType)),
                syncApi = get<MailSyncSource>(qualifier = named(accountType)),
                calendarApi = get(qualifier = named(accountType)),
                blockApi = get(qualifier = named(accountType)),
                database = get(),
                appConfigs = get(),
                context = get(),
                analyticsLogger = get(),
                webSocketOperation = if (accountManager.findAccountById(id).shouldUseWebSocket()) get<WebSocketEventOperation>() else null,
                sendDraftOperation = get<SendDraftOperation>(),
                accountManager = get(),
                debugToolsRepository = get(),
                downloadInlineImageRepository = get(),
                previewAttachmentRepository = get(),
                dateTimeProvider = getScope(id).get()
            )
        }

        scoped {
            // Being scoped, this instance is also the mailItemActionRepository that DiffOperation
            // receives.
            MailItemActionRepository(
                mailApi = get<MailApi>(qualifier = named(get<AccountManager>().accountType(id))),
                database = get()
            )
        }

        scoped {
            val accountManager: AccountManager = get()
            val accountType = accountManager.accountType(id)
            // The AccountManager resolved above is passed on directly rather than fetched a second
            // time. settingsAutoReplyStorage is taken from the account scope.
            AccountRepository(
                accountApi = get<AccountApi>(qualifier = named(accountType)),
                settingsApi = get<AutoReplyApi>(qualifier = named(accountType)),
                accountManager = accountManager,
                accountId = id,
                appConfigRepository = get(),
                settingsAutoReplyStorage = getScope(id).get()
            )
        }

        scoped {
            val accountType = get<AccountManager>().accountType(id)
            // androidContext() resolves the same Android Context as get() elsewhere. It throws if
            // Koin was started without an Android context.
            CalendarRepository(
                calendarApi = get<CalendarApi>(qualifier = named(accountType)),
                appointmentApi = get<AppointmentApi>(qualifier = named(accountType)),
                database = get(),
                context = androidContext(),
                accountId = id,
                appConfigs = get(),
                dateTimeProvider = getScope(id).get()
            )
        }

        scoped {
            val accountManager: AccountManager = get()
            val accountType = accountManager.accountType(id)
            // The account type is computed here, and the same type qualifier is applied to both
            // the appointment and calendar APIs.
            AppointmentRepository(
                appointmentApi = get<AppointmentApi>(qualifier = named(accountType)),
                calendarApi = get<CalendarApi>(qualifier = named(accountType)),
                database = get(),
                accountId = id,
                context = get(),
                analyticsLogger = get(),
                appConfigs = get(),
                accountManager = accountManager,
                dateTimeProvider = getScope(id).get()
            )
        }

        scoped {
            // Resolves its storage and its date-time provider from the account scope. Its API is
            // chosen by the account type.
            SettingsAutoReplyRepository(
                settingsApi = get<AutoReplyApi>(qualifier = named(get<AccountManager>().accountType(id))),
                settingsAutoReplyStorage = getScope(id).get(),
                dateTimeProvider = getScope(id).get()
            )
        }

        scoped {
            // The block-sender and folders repositories come explicitly from the account scope, so
            // they are the same instances defined above. The account type is looked up separately
            // for each of the two type-qualified APIs.
            AdvancedSearchResultsRepository(
                debugToolsRepository = get<DebugToolsRepository>(),
                appConfigRepository = get<AppConfigRepository>(),
                blockSenderRepository = getScope(id).get<BlockSenderRepository>(),
                foldersRepository = getScope(id).get<FoldersRepository>(),
                remoteStorage = get<SearchRepository>(qualifier = named(get<AccountManager>().accountType(id))),
                mailApi = get<MailApi>(qualifier = named(get<AccountManager>().accountType(id))),
                database = get<YaaniMailDb>(),
                downloadInlineImageRepository = get<DownloadInlineImageRepository>(),
                previewAttachmentRepository = get<PreviewAttachmentRepository>()
            )
        }

        // Scoped definitions are created lazily. The provider, and therefore its close callback,
        // exists only once something in this account scope has asked for it. The callback is then
        // registered exactly once per scope.
        scoped<DateTimeProvider> {
            DateTimeProvider(
                context = androidContext(),
                debugToolsStorage = get()
            ).also { provider ->
                // Closes the provider together with the account scope
                getScope(id).registerCallback(DateTimeProviderCloser(provider))
            }
        }

        scoped {
            // Its dependencies are resolved with plain get(), from this scope or from the root.
            // Even so, each open account scope builds its own InAppRatingRepository.
            InAppRatingRepository(
                get<ReviewManager>(),
                get<UserBehaviorManager>()
            )
        }

        // Registered under the JAKARTA type id and also bound to MailSyncSource. This is what
        // MailListRepository receives for an account whose type name matches. Its MailSyncApi is
        // always the JAKARTA-qualified one.
        scoped(qualifier = named(AccountType.JAKARTA.id)) {
            SyncOperation(
                imapSyncApi = get<MailSyncApi>(qualifier = named(AccountType.JAKARTA.id)),
                database = get(),
                appConfigs = get(),
                downloadInlineImageRepository = get(),
                dateTimeProvider = getScope(id).get()
            )
        } bind MailSyncSource::class

        // The YAANI counterpart of the definition above. It syncs through the YAANI-qualified
        // MailApi and reuses the scoped MailItemActionRepository.
        scoped(qualifier = named(AccountType.YAANI.id)) {
            DiffOperation(
                mailApi = get<MailApi>(qualifier = named(AccountType.YAANI.id)),
                database = get(),
                mailItemActionRepository = get(),
                appConfigs = get(),
                dateTimeProvider = getScope(id).get()
            )
        } bind MailSyncSource::class
    }

    // A factory, so each request builds a new helper. The bind also lets requests for
    // SetupRepository resolve to this definition.
    factory {
        DeviceAdminHelper(
            get(),
            get(),
            get()
        )
    } bind SetupRepository::class

    // A factory outside the account scope, so a new instance is built on every request and none is
    // tied to an account.
    factory {
        ImapLoginRepository(
            get(),
            get(),
            get()
        )
    }

    // An app-wide single, so every scope that asks for AppConfigRepository shares this one
    // instance.
    single {
        AppConfigRepository(
            context = androidContext(),
            accountStorage = get(),
            gson = get()
        )
    }

    single {
        // An app-wide single that is also bound to AccountDataSource. Requests for either type get
        // the same object.
        TokenRepository(
            context = androidContext(),
            androidAccManager = get(),
            accountManager = get(),
            accountStorage = get(),
            aesHelper = get(),
            environmentManager = get(),
            appConfigs = get(),
            debugToolsStorage = get()
        )
    } bind AccountDataSource::class
}
