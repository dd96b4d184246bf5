/*
 * Two collection helpers: a union that may grow its base in place, and a filter that keeps only
 * real, non-empty member scopes.
 */
package collections

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

fun <T> union(
    base: Collection<T>?,
    other: Collection<T>,
): Collection<T>? {
    // If other is empty, base is returned even when it is null.
    if (other.isEmpty())  return base
    if (base == null)     return other
    // A LinkedHashSet base is modified and returned, so anyone holding that set sees the added
    // elements.
    if (base is LinkedHashSet<*>) {
        @Suppress("UNCHECKED_CAST")
        (base as LinkedHashSet<T>).addAll(other)
        return base
    }

    // Any other base is copied into a new LinkedHashSet, which keeps its order and drops
    // duplicates.
    val result = LinkedHashSet(base)
    result.addAll(other)
    return result
}

fun filterNonEmptyScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> {
    val result = SmartList<MemberScope>()
    for (scope in scopes) {
        // The empty scope is matched by identity with its singleton instance.
        if (scope != null && scope !== MemberScope.Empty.INSTANCE) {
            result.add(scope)
        }
    }
    return result
}
