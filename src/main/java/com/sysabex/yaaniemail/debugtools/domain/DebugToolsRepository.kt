/*
 * Turns debug-tool settings from DebugToolsStorage into flows of DebugToolsState and writes
 * changes back to that storage. Most state flows map one stored value through pickDebugValue, so
 * stored overrides count only on internal builds. Page limit and token period pair that override
 * with the production value from AppConfigRepository. Setters are suspend pass-throughs to
 * storage.
 */
package com.sysabex.yaaniemail.debugtools.domain

import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.DebugToolsStorage
import com.sysabex.yaaniemail.utils.extensions.combine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import state.DebugToolsState

class DebugToolsRepository(
    private val accountStorage: AccountStorage,
    private val appConfigs: AppConfigRepository,
    private val debugToolsStorage: DebugToolsStorage
) {
    /**
     * Each flow is built once, but its mapping runs on every emission, so isInternalBuild is read
     * again each time.
     */
    val outBoxStuckTestState: Flow<DebugToolsState.OutBoxStuckTest> =
        createOutBoxStuckTestState()

    val pageLimitState: Flow<DebugToolsState.PageLimit> = createPageLimitState()

    val tokenPeriodState: Flow<DebugToolsState.TokenPeriod> = createTokenPeriodState()

    val advancedSearchState: Flow<DebugToolsState.AdvancedSearch> =
        createAdvancedSearchState()

    val timeZoneState: Flow<DebugToolsState.TimeZone> = createTimeZoneState()

    private fun createAdvancedSearchState(): Flow<DebugToolsState.AdvancedSearch> {
        // Falls back to true, so advanced search is on outside internal builds and whenever no
        // override is stored.
        return debugToolsStorage.advancedSearch.map { value ->
            DebugToolsState.AdvancedSearch(pickDebugValue(value, true))
        }
    }

    private fun createOutBoxStuckTestState(): Flow<DebugToolsState.OutBoxStuckTest> {
        // Falls back to false, so the stuck-outbox test stays off outside internal builds.
        return debugToolsStorage.stuckTest.map { value ->
            DebugToolsState.OutBoxStuckTest(pickDebugValue(value, false))
        }
    }

    private fun createPageLimitState(): Flow<DebugToolsState.PageLimit> {
        return debugToolsStorage.pageLimit.map { pageLimit ->
            DebugToolsState.PageLimit(
                prodValue = appConfigs.pageSize,
                debugValue = pickDebugValue(pageLimit)
            )
        }
    }

    private fun createTokenPeriodState(): Flow<DebugToolsState.TokenPeriod> {
        // The refresh time is read from account storage when tokenPeriod emits, not observed, so a
        // change to it alone emits no new state.
        return debugToolsStorage.tokenPeriod.map { tokenPeriod ->
            DebugToolsState.TokenPeriod(
                prodValue = appConfigs.cacheDuration,
                debugValue = pickDebugValue(tokenPeriod),
                lastRefreshTokenTime = readLastTokenRefreshTime()
            )
        }
    }

    private fun createTimeZoneState(): Flow<DebugToolsState.TimeZone> {
        // Not passed through pickDebugValue, so the stored time zone settings apply on every build
        // type.
        return combine(
            flow1 = debugToolsStorage.systemTimezone,
            flow2 = debugToolsStorage.userTimezone,
            transform = { useSystem, timeZone -> DebugToolsState.TimeZone(useSystem, timeZone) }
        )
    }

    private fun readLastTokenRefreshTime(): Long {
        // A missing or non-numeric stored value gives 0.
        return accountStorage.getAccountField(AccountField.LAST_TOKEN_REFRESH_TIME)?.toLongOrNull()
            ?: 0
    }

    /** Debug overrides only take effect on internal builds; otherwise [valueIfProd] is used. */
    private fun <T> pickDebugValue(
        debugValue: T?,
        valueIfProd: T? = null
    ): T? {
        // Example: an internal build with debugValue null and valueIfProd true returns true; with
        // debugValue false it returns false; any other build returns valueIfProd.
        val value = if (appConfigs.isInternalBuild) debugValue else null
        return value ?: valueIfProd
    }

    suspend fun setOutBoxStuckTest(isActive: Boolean) =
        debugToolsStorage.setOutBoxActive(isActive)

    suspend fun setAdvancedSearch(isActive: Boolean) =
        debugToolsStorage.setAdvancedSearchState(isActive)

    suspend fun setPageLimit(limit: Int?) = debugToolsStorage.setPageLimit(limit)

    suspend fun setTokenPeriod(period: Long?) = debugToolsStorage.setTokenPeriod(period)

    suspend fun setUseSystemTimeZone(useSystem: Boolean) =
        debugToolsStorage.setUseSystemTimeZone(useSystem)

    suspend fun setTimeZone(timeZone: String) = debugToolsStorage.setUserTimeZone(timeZone)
}
