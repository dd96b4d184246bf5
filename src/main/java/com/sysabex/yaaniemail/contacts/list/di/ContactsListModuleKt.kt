/*
 * Wires the contacts list feature into Koin. The REST service, data sources, use cases and remote
 * mediator live in the "ACCOUNT" scope, so each account has its own set, and scoped definitions
 * resolve one another through get(). The list view and the view model are defined outside that
 * scope. The view takes four runtime parameters from its caller. The view model pulls three
 * dependencies from the scope whose id is the selected account id, so that scope must already be
 * open when the view model is created.
 */
package com.sysabex.yaaniemail.contacts.list.di

import android.view.View
import androidx.lifecycle.Lifecycle
import rest.ContactsRestService
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.contacts.list.domain.paging.ContactRemoteMediator
import com.sysabex.yaaniemail.contacts.list.domain.usecases.DefaultFetchAndCacheContactsUseCase
import com.sysabex.yaaniemail.contacts.list.domain.usecases.DefaultFetchAndCacheTagsUseCase
import com.sysabex.yaaniemail.contacts.list.domain.usecases.GetContactsPagingDataUseCase
import com.sysabex.yaaniemail.contacts.list.domain.usecases.GetTagsFlowUseCase
import com.sysabex.yaaniemail.contacts.list.local.datasource.YaaniContactsLocalDataSource
import com.sysabex.yaaniemail.contacts.list.remote.datasource.YaaniContactsRemoteDataSource
import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListView
import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListViewModel
import com.sysabex.yaaniemail.contacts.list.screens.list.DefaultContactListView
import datasource.ContactsLocalDataSource
import datasource.ContactsRemoteDataSource
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import usecases.FetchAndCacheTagsUseCase
import usecases.MailSyncRepository

/**
 * With createdAtStart = false, Koin does not build any of these definitions eagerly when it
 * starts.
 */
val contactsListModule: Module =
    module(createdAtStart = false) {
        scope(named("ACCOUNT")) {
            // One service per account scope, reused by every factory below; it is built with that
            // scope's id, so each account gets its own API endpoint.
            scoped {
                createApiService(
                    builder = get(),
                    scopeID = id,
                )
            }

            // A factory builds a new instance on every request, and bind also registers it under
            // the interface, so asking for ContactsRemoteDataSource returns this class.
            factory {
                YaaniContactsRemoteDataSource(
                    contactsRestService = get(),
                )
            } bind ContactsRemoteDataSource::class

            // The DAOs and the database are not defined here; get() looks in this scope first and
            // then in the root scope.
            factory {
                YaaniContactsLocalDataSource(
                    plainContactsDao = get(),
                    contactPagesDao = get(),
                    entireContactsDao = get(),
                    contactTagCrossRefDao = get(),
                    contactTagsDao = get(),
                    contactPhoneDao = get(),
                    contactAddressDao = get(),
                    database = get(),
                )
            } bind ContactsLocalDataSource::class

            // This has no bind, so it is looked up only by its own class. The mediator it needs is
            // defined further down, which works because Koin resolves definitions lazily.
            factory {
                GetContactsPagingDataUseCase(
                    contactRemoteMediator = get(),
                    contactsLocalDataSource = get(),
                )
            }

            factory {
                DefaultFetchAndCacheTagsUseCase(
                    contactsRemoteDataSource = get(),
                    contactsLocalDataSource = get(),
                )
            } bind FetchAndCacheTagsUseCase::class

            factory<GetTagsFlowUseCase> {
                GetTagsFlowUseCase(contactsLocalDataSource = get())
            }

            // Registered under MailSyncRepository, so code asking for that type gets this use case
            // together with the account's data sources.
            factory {
                DefaultFetchAndCacheContactsUseCase(
                    contactsLocalDataSource = get(),
                    contactsRemoteDataSource = get(),
                    accountManager = get(),
                )
            } bind MailSyncRepository::class

            factory {
                ContactRemoteMediator(
                    contactsRemoteDataSource = get(),
                    contactsLocalDataSource = get(),
                )
            }
        }

        // The parameters are read by position, so callers must pass them in this order: View,
        // Lifecycle, callbacks, Boolean.
        factory { (rootView: View, lifecycle: Lifecycle,
            viewCallbacks: ContactListView.ContactListViewCallbacks, isManagedAccountBusiness: Boolean,
            ) ->
            DefaultContactListView(
                glideRequestBuilder = get(),
                view = rootView,
                lifecycle = lifecycle,
                listener = viewCallbacks,
                isManagedAccountBusiness = isManagedAccountBusiness,
            )
        } bind ContactListView::class

        viewModel(ContactListViewModelKey) {
            // The use cases live in the scope of the current account.
            val scope = getScope(currentAccountId)
            // The arguments are positional and must follow the constructor order. The first, fifth
            // and sixth come from the root scope, and the second to fourth come from the account
            // scope.
            ContactListViewModel(
                get(),
                scope.get(),
                scope.get(),
                scope.get(),
                get(),
                get(),
            )
        }
    }

// Creates the contacts REST service from a Retrofit builder set up for the given account scope.
private fun Scope.createApiService(
    builder: Retrofit.Builder,
    scopeID: String,
): ContactsRestService {
    // scopeID is the account id, so the endpoint is looked up for that one account.
    val environmentManager = get<EnvironmentManager>()
    val apiEndpoint = environmentManager.getApiEndpoint(scopeID)

    // baseUrl throws on a malformed URL, and build fails if no base URL was set.
    return builder
        .baseUrl(apiEndpoint)
        .build()
        .create(ContactsRestService::class.java)
}

/**
 * This is read each time it is accessed, so a view model is tied to whichever account is selected
 * when it is created.
 */
private val Scope.currentAccountId: String
    get() = get<AccountManager>().selectedAccountId
