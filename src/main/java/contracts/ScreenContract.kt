package contracts

/** Marks a class as one of the app's screens (WelcomeFragment). */
interface ScreenContract
