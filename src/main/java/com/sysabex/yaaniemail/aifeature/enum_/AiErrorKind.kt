package com.sysabex.yaaniemail.aifeature.enum_

/** Why an AI request gave no answer. */
enum class AiErrorKind {
    Generic,
    ValidationFailed,
    AccountLimit,
    OrganizationLimit,
    InputTooLong,
    ContentTooLong,
    OpenRouterError,
    LoadingFailed,
    InsufficientCredits,
    ReachedLimit,
}
