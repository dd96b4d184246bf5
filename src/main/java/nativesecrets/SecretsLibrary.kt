package nativesecrets

import android.content.Context
import logging.AppLogger

/**
 * Loads the native library that holds the app's secrets, once per process.
 */
object SecretsLibrary {

    private const val LIBRARY_NAME = "keys"

    @Volatile
    private var loaded = false

    fun isLoaded(): Boolean = loaded

    @Synchronized
    fun load(context: Context) {
        if (loaded) return
        try {
            System.loadLibrary(LIBRARY_NAME)
            loaded = true
        } catch (e: UnsatisfiedLinkError) {
            AppLogger.error(e, "Unable to load native library $LIBRARY_NAME for ${context.packageName}")
        }
    }
}
