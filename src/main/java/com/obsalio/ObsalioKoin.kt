/*
 * Builds the SDK's object graph in a private Koin application, stored in myLocalKoinInstance,
 * instead of the global Koin context. startKoin must run before any lookup: it registers the
 * Android context and mainModule. Each single definition in mainModule resolves its constructor
 * arguments by type through get(). Three platform services are chosen between Gms and Hms
 * implementations by the factory functions at the bottom, depending on whether Play Services is
 * available.
 */
package com.obsalio

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Koin module for Obsalio
 */
object ObsalioKoin {
    /**
     * Reading this before startKoin has run throws UninitializedPropertyAccessException, so every
     * lookup depends on startKoin being called first.
     */
    lateinit var myLocalKoinInstance: KoinApplication

    /**
     * Lets Java callers write ObsalioKoin.startKoin(context) without going through INSTANCE.
     */
    @JvmStatic
    fun startKoin(context: Context) {
        // koinApplication creates an isolated container that is not registered globally. A second
        // call replaces this reference with a fresh application whose singletons are built anew.
        myLocalKoinInstance = koinApplication {
            // Makes Context resolvable by get(); every definition below that takes a context
            // depends on this registration.
            androidContext(context)
            modules(mainModule)
        }
    }

    /**
     * The explicit type arguments on single<...> bind a definition to an interface type. Without
     * them the definition would be registered under the concrete class, and a get() asking for the
     * interface would find nothing.
     */
    @Suppress("RemoveExplicitTypeArguments")
    val mainModule = module {

        // -- Core -------------------------------------------------------------------------------

        single {
            NMNetworkModule
                .getApiInterface(get(), get())
        }

        single { ObsalioLogger() }

        // Registered as PreferenceStorage, so ObsalioConfig's preferenceStorage resolves to this
        // SharedPreferencesStorage.
        single<PreferenceStorage> { SharedPreferencesStorage(get()) }

        single {
            PreferenceManager(
                config = get(),
                context = get(),
                logger = get()
            )
        }

        single {
            ObsalioConfig(
                context = get(),
                preferenceStorage = get(),
                logger = get()
            )
        }

        single { ImageFetcher(context = get()) }

        single {
            DeviceInfoCollector(
                context = get(),
                config = get(),
                sessionManager = get()
            )
        }

        single {
            ApiClient(
                context = get(),
                preferenceManager = get(),
                apiInterface = get(),
                config = get(),
                logger = get()
            )
        }

        // Singles are created lazily on first get(), so declaration order in the module does not
        // matter. Building SessionManager first builds ApiClient, which in turn builds
        // PreferenceManager and ObsalioConfig.
        single {
            SessionManager(
                apiClient = get(),
                config = get(),
                logger = get()
            )
        }

        single {
            CallbackHandler(
                context = get(),
                config = get(),
                sessionManager = get(),
                logger = get()
            )
        }

        single {
            EventRecorder(
                config = get(),
                sessionManager = get(),
                callbacks = get()
            )
        }

        single {
            ObsalioLifeCycleObserver(callbacks = get())
        }

        // -- Push Notifications ------------------------------------------------------------------

        single {
            // PushHandler has the widest dependency set here. Its first resolution also constructs
            // ObsalioSession, EventDispatcher, NMCarouselManager and CarouselRepository if they do
            // not exist yet.
            PushHandler(
                session = get(),
                config = get(),
                sessionManager = get(),
                eventDispatcher = get(),
                carouselManager = get(),
                imageFetcher = get(),
                carouselRepository = get(),
                logger = get()
            )
        }

        // Typed as the interface, so consumers receive NMTokenRegistrar whether the Gms or Hms
        // implementation was picked.
        single<NMTokenRegistrar> {
            provideTokenRegistrar(
                context = get(),
                config = get(),
                pushHandler = get(),
                sessionManager = get(),
                logger = get()
            )
        }

        // -- Event Dispatcher -------------------------------------------------------------------------------

        single<NMInstallReferrer> {
            provideInstallReferrer(
                context = get(),
                config = get(),
                sessionManager = get(),
                logger = get()
            )
        }

        single {
            ObsalioSession(
                context = get(),
                config = get(),
                sessionManager = get(),
                logger = get()
            )
        }

        single {
            EventDispatcher(
                config = get(),
                session = get(),
                sessionManager = get(),
                imageFetcher = get(),
                logger = get()
            )
        }

        single {
            CarouselRepository(
                context = get(),
                config = get(),
                sessionManager = get(),
                logger = get()
            )
        }

        single {
            NMCarouselManager(
                context = get(),
                carouselRepository = get()
            )
        }

        // -- Facade -----------------------------------------------------------------------------

        single<NMLocationManager> {
            provideLocationManager(
                context = get(),
                config = get(),
                sessionManager = get(),
                logger = get()
            )
        }

        // The executor pulls in the location manager, install referrer, push handler and callback
        // handler. This makes it the point where most of the graph gets instantiated.
        single {
            ObsalioExecutor(
                context = get(),
                config = get(),
                sessionManager = get(),
                locationManager = get(),
                session = get(),
                eventDispatcher = get(),
                pushHandler = get(),
                logger = get(),
                deviceInfoCollector = get(),
                referrer = get(),
                callbackHandler = get()
            )
        }

        // ObsalioCallbacks requires ObsalioExecutor, so resolving callbacks first builds the
        // executor and its whole dependency chain.
        single {
            ObsalioCallbacks(
                context = get(),
                config = get(),
                sessionManager = get(),
                obsalioExecutor = get(),
                locationManager = get(),
                logger = get()
            )
        }
    }

    // -- Factory Functions --------------------------------------------------------------------------

    private fun provideLocationManager(
        context: Context,
        config: ObsalioConfig,
        sessionManager: SessionManager,
        logger: ObsalioLogger
    ): NMLocationManager = if (PlayServicesChecker.isAvailable(context)) {
        // The availability check runs once, when this singleton is first requested. For example, a
        // device without Play Services gets HmsLocationManager for the life of the Koin
        // application.
        GmsLocationManager(context, config, sessionManager, logger)
    } else {
        HmsLocationManager(context, config, sessionManager, logger)
    }

    /**
     * Chooses the push token registrar by the same Play Services check. Neither implementation
     * receives the context.
     */
    private fun provideTokenRegistrar(
        context: Context,
        config: ObsalioConfig,
        pushHandler: PushHandler,
        sessionManager: SessionManager,
        logger: ObsalioLogger
    ): NMTokenRegistrar = if (PlayServicesChecker.isAvailable(context)) {
        GmsTokenRegistrar(config, pushHandler, sessionManager, logger)
    } else {
        HmsTokenRegistrar(config, pushHandler, sessionManager, logger)
    }

    /**
     * Same Play Services branch for the install referrer. Each of the three factories performs its
     * own separate check.
     */
    private fun provideInstallReferrer(
        context: Context,
        config: ObsalioConfig,
        sessionManager: SessionManager,
        logger: ObsalioLogger
    ): NMInstallReferrer = if (PlayServicesChecker.isAvailable(context)) {
        GmsInstallReferrer(context, config, sessionManager, logger)
    } else {
        HMSInstallReferrer(context, config, sessionManager, logger)
    }
}
