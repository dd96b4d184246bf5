/*
 * Creates the Google token API on the GOOGLE_OAUTH_CLIENT Retrofit builder with Google's fixed
 * OAuth 2.0 base address.
 */
package com.sysabex.yaaniemail.network.di

import app.api.GoogleTokenApi
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import zc.a_2

internal object GoogleTokenApiDefinition : (Scope, a_2) -> GoogleTokenApi {
    /**
     * The endpoint ends with a slash, which Retrofit requires of base URLs.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: a_2,
    ): GoogleTokenApi =
        provideApiService(
            builder = scope.get<Retrofit.Builder>(named("GOOGLE_OAUTH_CLIENT")),
            endpoint = "https://oauth2.googleapis.com/",
        )
}
