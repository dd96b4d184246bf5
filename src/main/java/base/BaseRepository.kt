package base

/**
 * Common base of the repositories that hold per-account state. [clear] is called when the
 * repository is no longer used (the account scope closes or the screen's ViewModel is cleared);
 * subclasses stop their own work there and call super.
 */
abstract class BaseRepository {
    open fun clear() {
    }
}
