package screens

/**
 * Marks the launcher screen: the activity that shows the splash and the update prompt before the
 * login or home screen.
 */
interface StartScreen
