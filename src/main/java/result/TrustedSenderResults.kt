package result

import model.TrustedSender

/** Outcome of adding a trusted sender on the gateway; Rejected is its 406 (it holds the sender already). */
sealed class AddTrustedSenderResult {
    object Success : AddTrustedSenderResult()
    object Rejected : AddTrustedSenderResult()
    object Failure : AddTrustedSenderResult()
}

/** Outcome of removing a trusted sender on the gateway; Rejected is its 406 (it has no such sender). */
sealed class DeleteTrustedSenderResult {
    object Success : DeleteTrustedSenderResult()
    object Rejected : DeleteTrustedSenderResult()
    object Failure : DeleteTrustedSenderResult()
}

sealed class FetchTrustedSenderListResult {
    data class Success(val trustedSenders: List<TrustedSender>) : FetchTrustedSenderListResult()
    object Failure : FetchTrustedSenderListResult()
}
