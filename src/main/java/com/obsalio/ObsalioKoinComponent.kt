package com.obsalio

/**
 * Obsalio Koin component
 */
interface ObsalioKoinComponent : o.e.c.c.a {

    /**
     * Injection in every implementer goes through ObsalioKoin.myLocalKoinInstance.
     */
    override fun getKoin(): o.e.c.a = ObsalioKoin.myLocalKoinInstance.c()
}
