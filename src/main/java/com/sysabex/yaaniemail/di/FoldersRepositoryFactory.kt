package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.folders.FoldersRepository

/**
 * Resolves a [FoldersRepository] by account id.
 */
internal interface FoldersRepositoryFactory {
    /**
     * Returns the repository bound to the given account id.
     */
    fun foldersRepositoryFor(accountId: String): FoldersRepository
}
