package domain

import com.sysabex.yaaniemail.warnings.api.WarningLevel

/** The warnings of one account, and the most severe level among them (null when none). */
interface GetWarningsUseCase {
    suspend fun getWarnings(): List<Warning>

    suspend fun getHighestLevel(): WarningLevel?
}
