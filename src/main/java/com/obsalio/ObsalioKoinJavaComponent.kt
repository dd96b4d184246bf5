package com.obsalio

/**
 * Java Class : Koin Main entry point
 *
 */
object ObsalioKoinJavaComponent {

    /**
     * Resolve a Koin instance bound between two types
     * @param primary - Class<P>
     * @param secondary - Class<S>
     * @param parameters - injection parameters
     */
    @JvmStatic
    @JvmOverloads
    @Throws(o.e.c.f.f_2::class)
    fun <P : Any, S : Any> bind(
        primary: Class<P>,
        secondary: Class<S>,
        parameters: (() -> o.e.c.j.a)? = null
    ): S {
        // The Class arguments are converted to KClass here, so Java callers never handle Kotlin
        // reflection types.
        return getKoin().a(primary.kotlin, secondary.kotlin, parameters)
    }

    /**
     * Retrieve Koin instance
     */
    @JvmStatic
    fun getKoin(): o.e.c.a = ObsalioKoin.myLocalKoinInstance.c()

    /**
     * lazy inject a Koin instance
     * @param clazz - Class<T>
     * @param qualifier - Koin Qualifier if some definitions was declared with it
     * @param mode - LazyThreadSafetyMode mode
     * @param parameters - injection parameters
     */
    @JvmOverloads
    @JvmStatic
    fun <T : Any> inject(
        clazz: Class<T>,
        qualifier: o.e.c.k.a? = null,
        mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters: (() -> o.e.c.j.a)? = null
    ): Lazy<T> =
        lazy(mode) { get<T>(clazz,qualifier, parameters) }

    /**
     * Get Koin instance
     * @param clazz - Class<T>
     * @param qualifier - Koin Qualifier if some definitions was declared with it
     * @param parameters - injection parameters
     */
    @JvmStatic
    @JvmOverloads
    operator fun <T : Any> get(clazz: Class<T>, qualifier: o.e.c.k.a? = null, parameters: (() -> o.e.c.j.a)? = null): T {
        // Resolves on every call. inject wraps this call in lazy, so its lookup runs on first
        // access and the result is then reused.
        return getKoin().e(clazz.kotlin,qualifier, parameters)
    }
}
