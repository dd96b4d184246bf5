package environment

/**
 * Marks a class that follows the selected backend environment and the endpoints given at login.
 */
interface EnvironmentObserver
