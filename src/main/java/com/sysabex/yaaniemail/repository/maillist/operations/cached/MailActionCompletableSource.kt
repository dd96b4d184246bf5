/*
 * Declares one read-only Completable that an implementer exposes.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Completable

interface MailActionCompletableSource {
    val completable: Completable
}
