package com.sysabex.yaaniemail.aifeature.di

import com.sysabex.yaaniemail.aifeature.remote.AiRemoteDataSource
import com.sysabex.yaaniemail.aifeature.remote.AiRestService
import com.sysabex.yaaniemail.aifeature.viewmodel.AiAssistantViewModel
import com.sysabex.yaaniemail.di.currentAccountId
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import usecase.AiChatRepository
import usecase.ChatUseCase
import usecase.SummarizeUseCase
import usecase.TranslateUseCase

/**
 * The AI assistant's definitions, which the tree lacks (AiAssistantViewModelFactory resolves the view
 * model through Koin): the account's AI service on its own gateway endpoint, and the view model over
 * the use cases of usecase/AiUseCases.kt.
 */
val aiModule = module {
    scope(named("ACCOUNT")) {
        scoped {
            get<Retrofit.Builder>().baseUrl(get<EnvironmentManager>().getApiEndpoint(id)).build()
                .create(AiRestService::class.java)
        }
        scoped { AiRemoteDataSource(get()) }
    }
    factory {
        val scope = getScope(currentAccountId())
        val remote = scope.get<AiRemoteDataSource>()
        AiAssistantViewModel(
            SummarizeUseCase(remote), TranslateUseCase(remote), ChatUseCase(remote), AiChatRepository(remote),
            ResourcesHelper(androidContext()), get(), scope.get(), get(),
        )
    }
}
