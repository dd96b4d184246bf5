package com.sysabex.yaaniemail.repository.maillist.operations.cached

import ca.a_2

/**
 * Exposes a single prebuilt value; implementers decide when it is created.
 */
internal interface MailActionCompletableSource {
    val completable: a_2
}
