package qualifiers

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/*
 * Koin qualifiers of the app-wide preference stores. The DataStore<Preferences> bindings share one
 * type, so each is told apart only by its qualifier.
 */

val AccountKeys: Qualifier = named("AccountKeys")

val AdvancedSearchKeys: Qualifier = named("AdvancedSearchKeys")

val DebugToolsKeys: Qualifier = named("DebugToolsKeys")

val InternalEventKeys: Qualifier = named("InternalEventKeys")

val PushKeys: Qualifier = named("PushKeys")

/** The user behaviour SharedPreferences. */
val UserBehaviourKeys: Qualifier = named("UserBehaviourKeys")

/** The qualifier of definitions registered per account type, named by the account type id. */
fun String.qualifier(): Qualifier = named(this)
