/*
 * Enum offering exactly two constants, LocalFirst and RemoteFirst, for selecting operation
 * behaviour.
 */
package com.sysabex.yaaniemail.operation

enum class OperationBehaviour {
    LocalFirst, RemoteFirst
}
