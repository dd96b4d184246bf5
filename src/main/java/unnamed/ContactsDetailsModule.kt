/*
 * Wires the contact-details feature into Koin. Per-account pieces (REST clients pointed at the
 * account's API endpoint, the remote and local data sources, and the use cases) live in the
 * "ACCOUNT" scope, and that scope's id is used as the account id. App-wide pieces sit at module
 * level: presenters, the adapter, the contact details view and the ViewModel. The ViewModel joins
 * the two levels by looking up the scope of the selected account and taking its use cases from
 * there, so that scope must exist before the ViewModel is requested. Parameterised factories
 * expect their arguments through parametersOf, in the declared order.
 */
package unnamed

import android.view.View
import androidx.room.RoomDatabase
import restservice.ContactDetailsRestService
import com.sysabex.yaaniemail.services.network.AccountRestClient
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.domain.usecases.FetchAndCacheContactDetailsUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.ObserveContactUseCase
import com.sysabex.yaaniemail.contacts.details.local.datasource.YaaniContactsDetailsLocalDataSource
import com.sysabex.yaaniemail.contacts.details.remote.datasource.YaaniContactsDetailsRemoteDataSource
import com.sysabex.yaaniemail.contacts.details.screens.ContactDetailsContract
import com.sysabex.yaaniemail.contacts.details.screens.contactDetails.ContactDetailsAdapter
import com.sysabex.yaaniemail.contacts.details.screens.contactMemberships.ContactMembershipsPresenter
import com.sysabex.yaaniemail.contacts.details.screens.contactExtendedDetails.ContactExtendedDetailsPresenter
import com.sysabex.yaaniemail.contacts.details.screens.contactOrganizationList.ContactOrganizationListPresenter
import com.sysabex.yaaniemail.contacts.details.screens.contactDetails.ContactDetailsViewModel
import com.sysabex.yaaniemail.contacts.details.domain.usecases.DefaultAddFavoriteContactUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.DefaultFetchAndCacheContactDetailsUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.DefaultGetCachedContactDetailsUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.DefaultIsContactFavoriteUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.DefaultRemoveFavoriteContactUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.DefaultSyncFavoriteContactsUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.DefaultUpdateContactFavoriteStatusUseCase
import contactsnotify.FavoriteContactUpdateNotifier
import mailcompose.MailIntentFactory
import org.koin.core.parameter.parametersOf
import org.koin.dsl.binds
import usecases.AddFavoriteContactUseCase
import usecases.CachedContactDetailsUseCase
import usecases.ContactCachedUseCase
import usecases.ContactDetailsUseCase
import usecases.ContactFavoriteUseCase
import usecases.ContactGroupMembersUseCase
import usecases.ContactGroupUseCase
import usecases.RemoveFavoriteContactUseCase
import usecases.SyncFavoriteContactsUseCase
import usecases.UpdateContactFavoriteStatusUseCase
import com.sysabex.yaaniemail.contacts.details.screens.DefaultContactDetailsView
import app.data.dao.ContactAddressDao
import app.data.dao.ContactDao
import app.data.dao.ContactPhoneDao
import app.data.dao.ContactTagCrossRefDao
import app.data.dao.PlainContactDao
import datasources.ContactsLocalDataSource
import datasources.ContactsRemoteDataSource
import imageloading.GlideRequestBuilder
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val contactsDetailsModule = module {
    scope(named("ACCOUNT")) {
        scoped {
            // Scoped, so each account scope builds one ContactDetailsRestService, tied to that account through
            // the scope id passed as the account id.
            createApi(
                this@scoped.get(Retrofit.Builder::class, null, null),
                this@scoped.id
            )
        }

        // The legacy contact editor's client (ContactAddOrEditActivity), on the same account endpoint.
        scoped {
            // Built the same way as createApi, but written inline. The endpoint for the scope id
            // becomes the base URL, and Retrofit then creates the AccountRestClient.Service proxy
            // that this client wraps.
            AccountRestClient(
                this@scoped.get<Retrofit.Builder>(Retrofit.Builder::class, null, null)
                    .baseUrl(this@scoped.get<EnvironmentManager>(EnvironmentManager::class, null, null).getApiEndpoint(this@scoped.id))
                    .build()
                    .create(AccountRestClient.Service::class.java)
            )
        }

        // Factory: every lookup gets a new data source, but all share the one scoped ContactDetailsRestService
        // of this account.
        factory {
            YaaniContactsDetailsRemoteDataSource(
                contactsDetailsRestService = this@factory.get(ContactDetailsRestService::class, null, null)
            )
        } bind ContactsRemoteDataSource::class

        factory {
            // Takes five DAOs and the RoomDatabase by type, so each must be resolvable from this
            // scope or a parent. The bind to ContactsLocalDataSource is what lets the use cases
            // below ask for the interface.
            YaaniContactsDetailsLocalDataSource(
                plainContactsDao = this@factory.get(PlainContactDao::class, null, null),
                entireContactsDao = this@factory.get(ContactDao::class, null, null),
                contactTagCrossRefDao = this@factory.get(ContactTagCrossRefDao::class, null, null),
                contactPhoneDao = this@factory.get(ContactPhoneDao::class, null, null),
                contactAddressDao = this@factory.get(ContactAddressDao::class, null, null),
                database = this@factory.get(RoomDatabase::class, null, null)
            )
        } bind ContactsLocalDataSource::class

        // Both data sources are resolved by their interface types, which works only because of the
        // bind clauses on the two factories above. Each call builds fresh data sources.
        factory {
            FetchAndCacheContactDetailsUseCase(
                contactsRemoteDataSource = this@factory.get(ContactsRemoteDataSource::class, null, null),
                contactsLocalDataSource = this@factory.get(ContactsLocalDataSource::class, null, null),
            )
        }

        factory {
            ObserveContactUseCase(
                contactsLocalDataSource = this@factory.get(ContactsLocalDataSource::class, null, null),
            )
        }

        // Favourites, memberships and direct reports of contact details (contactDetails screens).
        factory { DefaultFetchAndCacheContactDetailsUseCase(get(), get()) } binds
            // This one definition is registered under four interfaces, so asking for any of them
            // yields a new DefaultFetchAndCacheContactDetailsUseCase. Its two get() arguments are
            // resolved from its constructor parameter types within this scope.
            arrayOf(ContactDetailsUseCase::class, ContactGroupUseCase::class, ContactCachedUseCase::class, ContactGroupMembersUseCase::class)
        // Each factory<T> registers its implementation only under the interface type T, so
        // consumers must ask for the interface, not the Default class.
        factory<CachedContactDetailsUseCase> { DefaultGetCachedContactDetailsUseCase(get()) }
        factory<ContactFavoriteUseCase> { DefaultIsContactFavoriteUseCase(get()) }
        factory<AddFavoriteContactUseCase> { DefaultAddFavoriteContactUseCase(get(), get()) }
        factory<RemoveFavoriteContactUseCase> { DefaultRemoveFavoriteContactUseCase(get(), get()) }
        factory<SyncFavoriteContactsUseCase> { DefaultSyncFavoriteContactsUseCase(get(), get()) }
        factory<UpdateContactFavoriteStatusUseCase> { DefaultUpdateContactFavoriteStatusUseCase(get(), get()) }
    }

    // The mail list that would show favourite stars (mails/maillist, MailListFavoriteContactUpdateNotifier)
    // is not built, so nothing else listens to favourite changes yet.
    single<FavoriteContactUpdateNotifier> {
        // This anonymous object is kept as the single app-wide instance. Its suspend call returns
        // Unit at once and ignores contactId and isFavorite.
        object : FavoriteContactUpdateNotifier {
            override suspend fun notifyFavoriteContactUpdate(contactId: String, isFavorite: Boolean) = Unit
        }
    }

    factory { MailIntentFactory() }

    // Callers must pass rootView and the presenter's View through parametersOf, in that order, and
    // they get a new presenter each time.
    factory { (rootView: View, view: ContactOrganizationListPresenter.View) -> ContactOrganizationListPresenter(rootView, view) }

    factory { (rootView: View, view: ContactMembershipsPresenter.View) -> ContactMembershipsPresenter(rootView, view) }

    factory { (rootView: View, view: ContactExtendedDetailsPresenter.View) -> ContactExtendedDetailsPresenter(rootView, view) }

    factory { navigator.AppNavigator() }

    // The trailing lambda lets the adapter build its contact details view on demand. It forwards
    // view, shown and actions by position to the ContactDetailsContract factory below, so their
    // order must match rootView, contact and actions there.
    factory { (rootView: View, contact: Contact, listener: ContactDetailsAdapter.ContactActionListener) ->
        ContactDetailsAdapter(rootView, contact, listener) { view, shown, actions ->
            get<ContactDetailsContract> { parametersOf(view, shown, actions) }
        }
    }

    // This view is registered both as DefaultContactDetailsView and as ContactDetailsContract,
    // which is how the adapter's lookup reaches it. GlideRequestBuilder comes from the container;
    // the other three values come from the parameters.
    factory { (
                  rootView: View,
                  contact: Contact,
                  actions: ContactDetailsContract.ContactDetailsActions,
              ) ->
        DefaultContactDetailsView(
            glideRequestBuilder = this@factory.get(GlideRequestBuilder::class, null, null),
            view = rootView,
            contact = contact,
            listener = actions
        )
    } bind ContactDetailsContract::class

    viewModel {
        // The use cases live in the scope of the currently selected account
        val scope = this@viewModel.getScope(getCurrentAccountId())
        // The account id is read only once, when the ViewModel is created, so its use cases stay
        // tied to that account even if the selection changes later. getScope only finds a scope
        // that already exists, so the account's scope must be open by then. Each scope.get() takes
        // its type from the matching constructor parameter, while accountManager comes from the
        // root scope.
        ContactDetailsViewModel(
            fetchContactDetailsUseCase = scope.get(),
            getContactGroupCountUseCase = scope.get(),
            getContactGroupMembersCountUseCase = scope.get(),
            isContactCachedUseCase = scope.get(),
            getCachedContactDetailsUseCase = scope.get(),
            isContactFavoriteUseCase = scope.get(),
            blockedUsersRepository = scope.get(),
            accountManager = get(),
            addFavoriteContactUseCase = scope.get(),
            removeFavoriteContactUseCase = scope.get(),
            syncFavoriteContactsUseCase = scope.get(),
            updateContactFavoriteStatusUseCase = scope.get(),
        )
    }
}


/**
 * Sets the account's API endpoint as the base URL on the given builder, builds Retrofit and
 * returns the generated ContactDetailsRestService proxy.
 */
private fun Scope.createApi(
    retrofitBuilder: Retrofit.Builder,
    accountId: String,
): ContactDetailsRestService {
    return retrofitBuilder
        .baseUrl(get<EnvironmentManager>(EnvironmentManager::class, null, null).getApiEndpoint(accountId))
        .build()
        .create(ContactDetailsRestService::class.java)
}

/**
 * Reads selectedAccountId at call time. The result is used as a scope id, so it must equal the id
 * the account scope was created with.
 */
private fun Scope.getCurrentAccountId(): String {
    return get<AccountManager>(AccountManager::class, null, null)
        .selectedAccountId
}
