/*
 * Builds an account's warning list from two quota checks and a missing-MSISDN check, and derives
 * the highest level among those warnings. The two quota checks use different configured
 * thresholds, and at most one quota warning is added.
 */
package com.sysabex.yaaniemail.warnings

import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.warnings.api.WarningLevel
import domain.GetWarningsUseCase
import domain.Warning
import quota.CheckQuotaWarningUseCase

class GetWarningsUseCaseImpl(
    private val accountId: String,
    private val checkQuotaWarningUseCase: CheckQuotaWarningUseCase,
    private val getCachedEulaApprovalStatusUseCase: GetCachedEulaApprovalStatusUseCase,
    private val checkMsisdnMissingUseCase: CheckMsisdnMissingUseCase,
    private val appConfigRepository: AppConfigRepository,
) : GetWarningsUseCase {

    override suspend fun getWarnings(): List<Warning> = buildList {
        val criticalQuota =
            checkQuotaWarningUseCase.check(accountId, appConfigRepository.getCriticalQuotaThreshold())
        val quota =
            checkQuotaWarningUseCase.check(accountId, appConfigRepository.getQuotaWarningThreshold())

        // The critical check wins: when both thresholds are exceeded, only CriticalQuota with
        // ERROR is added and Quota is skipped.
        if (criticalQuota.isExceeded) {
            add(
                Warning.CriticalQuota(
                    criticalQuota.value,
                    WarningLevel.ERROR,
                ),
            )
        } else if (quota.isExceeded) {
            add(
                Warning.Quota(
                    quota.value,
                    WarningLevel.WARNING,
                ),
            )
        }

        if (checkMsisdnMissingUseCase.check()) {
            add(Warning.Msisdn())
        }
    }

    /**
     * Rebuilds the full list and returns the level with the largest priority, or null when there
     * are no warnings.
     */
    override suspend fun getHighestLevel(): WarningLevel? =
        getWarnings().maxByOrNull { it.level.priority }?.level
}
