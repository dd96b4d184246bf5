/*
 * Records whether an operation came from the user, sync or undo.
 */
package com.sysabex.yaaniemail.data.enums

enum class OperationSource {
    UserAction,
    Sync,
    Undo
}
