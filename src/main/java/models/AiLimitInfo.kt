package models

/**
 * The account's AI assistant usage and limits as the server reports them; a field the server
 * leaves out is null.
 */
data class AiLimitInfo(
    val dailyLimit: Int? = null,
    val dailyUsage: Int? = null,
    val weeklyLimit: Int? = null,
    val weeklyUsage: Int? = null,
    val weeklyRemaining: Int? = null,
    val usagePercentage: Int? = null,
    val extraUsagePercentage: Int? = null,
    val extraPackage: Int? = null,
    val expiryDate: String? = null,
    val disabled: Boolean? = null,
    val unavailable: Boolean? = null
)
