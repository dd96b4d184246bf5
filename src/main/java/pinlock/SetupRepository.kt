package pinlock

/**
 * What the pin lock flow asks about the device lock: whether the app is a device admin, whether
 * the screen lock is strong enough, and whether the pin lock info was already shown.
 */
interface SetupRepository {
    fun isAdminActive(): Boolean

    /** Android Q and above: the screen lock has at least some complexity. */
    fun hasComplexPassword(): Boolean

    /** Below Android Q: the screen lock meets the quality this admin asks for. */
    fun isPasswordSufficient(): Boolean

    /** Below Android Q: asks the device for a numeric screen lock at least. */
    fun updatePasswordQuality()

    /** True once the pin lock info was shown; the first call answers false and records it. */
    fun isPinLockInfoShown(): Boolean
}
