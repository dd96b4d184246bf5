package com.sysabex.yaaniemail.settings.fragments.safeSenders

/** A safe sender of the account, as the gateway lists it. */
data class SafeSender(val email: String)

sealed class GetSafeSendersResult {
    data class Success(val emails: List<SafeSender>) : GetSafeSendersResult()
    object NoConnectivity : GetSafeSendersResult()
    object Failure : GetSafeSendersResult()
}

sealed class AddSafeSenderResult {
    data class Success(val emails: List<String>) : AddSafeSenderResult()
    object Rejected : AddSafeSenderResult()
    object Invalid : AddSafeSenderResult()
    object Limited : AddSafeSenderResult()
    /** Found in the current list before any request is made. */
    object AlreadyAdded : AddSafeSenderResult()
    /** Found in the blocked senders before any request is made. */
    object Blocked : AddSafeSenderResult()
    object NoConnectivity : AddSafeSenderResult()
    object Failure : AddSafeSenderResult()
}

sealed class DeleteSafeSenderResult {
    data class Success(val emails: List<String>) : DeleteSafeSenderResult()
    object NoConnectivity : DeleteSafeSenderResult()
    object Failure : DeleteSafeSenderResult()
}
