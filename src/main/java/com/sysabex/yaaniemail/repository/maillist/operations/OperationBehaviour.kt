/*
 * Chooses whether a cached mail action posts its cache key before or after the network call.
 */
package com.sysabex.yaaniemail.repository.maillist.operations

enum class OperationBehaviour {
    LocalFirst,
    RemoteFirst
}
