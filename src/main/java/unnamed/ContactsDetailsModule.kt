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
import com.sysabex.yaaniemail.contacts.details.screens.ContactDetailsViewModel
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
            // Scoped, so each account scope builds one ContactsApi, tied to that account through
            // the scope id passed as the account id.
            createApi(
                this@scoped.get(Retrofit.Builder::class, null, null),
                this@scoped.id
            )
        }

        // The legacy contact editor's client (ContactAddOrEditActivity), on the same account endpoint.
        scoped {
            AccountRestClient(
                this@scoped.get<Retrofit.Builder>(Retrofit.Builder::class, null, null)
                    .baseUrl(this@scoped.get<EnvironmentManager>(EnvironmentManager::class, null, null).getApiEndpoint(this@scoped.id))
                    .build()
                    .create(AccountRestClient.Service::class.java)
            )
        }

        // Factory: every lookup gets a new data source, but all share the one scoped ContactsApi
        // of this account.
        factory {
            YaaniContactsDetailsRemoteDataSource(
                contactsDetailsRestService = this@factory.get(ContactDetailsRestService::class, null, null)
            )
        } bind ContactsRemoteDataSource::class

        factory {
            // All DAOs and the database are resolved from this account scope or its parents, so
            // cached contacts follow the account the scope belongs to.
            YaaniContactsDetailsLocalDataSource(
                plainContactsDao = this@factory.get(PlainContactDao::class, null, null),
                entireContactsDao = this@factory.get(ContactDao::class, null, null),
                contactTagCrossRefDao = this@factory.get(ContactTagCrossRefDao::class, null, null),
                contactPhoneDao = this@factory.get(ContactPhoneDao::class, null, null),
                contactAddressDao = this@factory.get(ContactAddressDao::class, null, null),
                database = this@factory.get(RoomDatabase::class, null, null)
            )
        } bind ContactsLocalDataSource::class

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
    }

    // Built outside the account scope; the caller must pass the root view, contact and actions as
    // parameters in this order, matching the destructured declaration.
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
        ContactDetailsViewModel(
            fetchContactDetailsUseCase = scope.get(FetchAndCacheContactDetailsUseCase::class, null, null),
            getCachedContactDetailsUseCase = scope.get(ObserveContactUseCase::class, null, null),
        )
    }
}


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
 * Resolved on each call, so it reflects whichever account is selected at that moment.
 */
private fun Scope.getCurrentAccountId(): String {
    return get<AccountManager>(AccountManager::class, null, null)
        .selectedAccountId
}
