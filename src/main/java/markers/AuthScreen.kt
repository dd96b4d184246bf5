package markers

/**
 * Marks an activity of the sign-in flow: a screen that runs before any account is logged in.
 */
interface AuthScreen
