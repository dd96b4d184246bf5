package com.sysabex.yaaniemail.repository.maillist.repository

import logging.AppLogger

/**
 * [WaitMoveOperationsCheck] is used to wait for move operations to finish, see
 * [MailListRepository.waitMoveOperations].
 */
internal class WaitMoveOperationsCheck(private val repository: MailListRepository) : (Long) -> Boolean {
    /**
     * The tick value is ignored; returns true once no move is in progress, and logs on every
     * check.
     */
    override fun invoke(it: Long): Boolean {
        AppLogger.d("wait move operation")
        return !repository.hasPendingMoveOperations()
    }
}
