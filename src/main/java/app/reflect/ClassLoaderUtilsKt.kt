/*
 * Looks up a class through this loader, returning null when not found.
 */
package app.reflect

fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? {
    return try {
        // Passing false loads the class without running its static initialisers.
        Class.forName(fqName, false, this)
    } catch (e: ClassNotFoundException) {
        null
    }
}
