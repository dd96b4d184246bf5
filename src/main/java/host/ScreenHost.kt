package host

/**
 * Marker for an activity that hosts a screen's navigation (the settings screens). Written from its
 * one caller, which declares the role and uses no members of it.
 */
interface ScreenHost
