package com.sysabex.yaaniemail.repository.maillist.repository

import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException

/**
 * Simple filter which returns true for any error other than a connectivity error
 * */
internal object ConnectivityErrorFilter : (Throwable) -> Boolean {
    /**
     * Returns false only for NoConnectivityException, so offline errors are filtered out and every
     * other error passes.
     */
    override fun invoke(it: Throwable): Boolean {
        return it !is NoConnectivityException
    }
}
