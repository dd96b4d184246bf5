/*
 * Supplies an AppConfigRepository through a function object, looking it up from the given
 * component callbacks on each call.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.repository.config.AppConfigRepository

class AppConfigRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Xa.a_2?,
    private val parametersProducer: (() -> Any?)?
) : () -> AppConfigRepository {
    override fun invoke(): AppConfigRepository {
        // The lookup key is the repository class plus the optional qualifier and parameter
        // producer.
        return Ha.a_2.a(callbacks).e(AppConfigRepository::class, qualifier, parametersProducer)
    }
}
