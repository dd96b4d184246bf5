/*
 * Closes the given DateTimeProvider when Koin reports that the scope it is registered on has
 * closed.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

class DateTimeProviderCloser(
    private val provider: DateTimeProvider
) : ScopeCallback {
    override fun onScopeClose(scope: Scope) {
        provider.close()
    }
}
