/*
 * Tracks an item's local sync state: synced, pending add, or pending delete.
 */
package com.sysabex.yaaniemail.data.enums

enum class SyncStatus {
    SYNCED,
    TO_ADD,
    TO_DELETE
}
