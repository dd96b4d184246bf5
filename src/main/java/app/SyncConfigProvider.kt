package app

/** Implemented by an Application that can hold back background work; AndroidLauncherIconWorker retries while [shouldRetry]. */
interface SyncConfigProvider {
    fun shouldRetry(): Boolean
}
