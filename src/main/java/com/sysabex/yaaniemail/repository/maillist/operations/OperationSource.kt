/*
 * Names what started an operation; AnswerCalendarInviteOperation puts it into its cache key.
 */
package com.sysabex.yaaniemail.repository.maillist.operations

enum class OperationSource {
    UserAction,
    Sync,
    Undo
}
