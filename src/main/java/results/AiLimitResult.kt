package results

import models.AiLimitInfo

/**
 * Outcome of loading the account's AI usage limits.
 */
sealed class AiLimitResult {
    /** The limits, for the AI assistant. */
    data class Success(val response: AiLimitInfo) : AiLimitResult()

    /** The limits, for the AI usage settings. */
    data class Data(val info: AiLimitInfo) : AiLimitResult()
}
