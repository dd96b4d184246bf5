package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import org.koin.core.component.KoinComponent

/** Koin-backed factory: resolves [FoldersRepository] from the account's own scope. */
internal class KoinFoldersRepositoryFactory : FoldersRepositoryFactory, KoinComponent {
    /**
     * The Koin scope for the account id must already exist; the lookup fails otherwise.
     */
    override fun foldersRepositoryFor(accountId: String): FoldersRepository =
        getKoin().getScope(accountId).get<FoldersRepository>()
}
