package com.sysabex.yaaniemail.data.types

import androidx.annotation.Keep

/**
 * [MarkAsSpamPolicy] describes whether mails may be marked or unmarked as spam.
 */
@Keep
enum class MarkAsSpamPolicy {
    /**
     * NONE means neither marking nor unmarking as spam is offered.
     */
    MARK_AS_SPAM,

    UNMARK_AS_SPAM,

    NONE;

    companion object {}
}
