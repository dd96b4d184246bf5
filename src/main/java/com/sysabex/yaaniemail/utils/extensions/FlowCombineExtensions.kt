/*
 * Offers seven interchangeable names for merging two to six flows into one derived flow. The two-
 * to five-source forms pass their arguments straight to kotlinx. Each six-source form routes
 * through the private combineSix, which packs the flows into a list and casts every slot back to
 * its type by position. Overloads of equal arity behave identically across names, so picking one
 * name over another never changes results.
 */
package com.sysabex.yaaniemail.utils.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.combine as flowCombine

/*
 * Flow combining under the names the view models use. All of them are kotlinx combine: the
 * transform runs with the latest value of every source once each has emitted, and again whenever
 * any of them emits. The six-source form, which kotlinx has no typed overload for, goes through
 * the list form.
 */

@Suppress("UNCHECKED_CAST")
private fun <T1, T2, T3, T4, T5, T6, R> combineSix(
    flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R,
): Flow<R> = flowCombine(listOf(flow1, flow2, flow3, flow4, flow5, flow6) as List<Flow<Any?>>) { values ->
    transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6)
}

/**
 * kotlinx combine is imported under the alias flowCombine because these functions share the name
 * combine in the same package. The alias keeps every body here pointing at the library rather than
 * at these overloads, which would otherwise call themselves. If any source fails, the combined
 * flow fails with that error.
 */
fun <T1, T2, R> combine(flow1: Flow<T1>, flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
    flowCombine(flow1, flow2, transform)

fun <T1, T2, T3, R> combine(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, transform: suspend (T1, T2, T3) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, transform)

fun <T1, T2, T3, T4, R> combine(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, transform: suspend (T1, T2, T3, T4) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, transform)

fun <T1, T2, T3, T4, T5, R> combine(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, transform: suspend (T1, T2, T3, T4, T5) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, flow5, transform)

/**
 * The six flows go to combineSix in parameter order, and combineSix reads values[0] through
 * values[5] in that same order. The casts are unchecked, so reordering either side would not fail
 * here but only later, where a value is used as the wrong type.
 */
fun <T1, T2, T3, T4, T5, T6, R> combine(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>, transform: suspend (T1, T2, T3, T4, T5, T6) -> R): Flow<R> =
    combineSix(flow1, flow2, flow3, flow4, flow5, flow6, transform)

/**
 * Identical to combine with the same number of sources.
 */
fun <T1, T2, R> combineFlows(flow1: Flow<T1>, flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
    flowCombine(flow1, flow2, transform)

fun <T1, T2, T3, R> combineFlows(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, transform: suspend (T1, T2, T3) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, transform)

fun <T1, T2, T3, T4, R> combineFlows(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, transform: suspend (T1, T2, T3, T4) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, transform)

fun <T1, T2, T3, T4, T5, R> combineFlows(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, transform: suspend (T1, T2, T3, T4, T5) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, flow5, transform)

fun <T1, T2, T3, T4, T5, T6, R> combineFlows(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>, transform: suspend (T1, T2, T3, T4, T5, T6) -> R): Flow<R> =
    combineSix(flow1, flow2, flow3, flow4, flow5, flow6, transform)

/**
 * Despite the name, the sources may be any Flow, and the result is a plain cold Flow rather than a
 * StateFlow. It has no current value, and each collector starts its own collection of every
 * source.
 */
fun <T1, T2, R> combineStates(flow1: Flow<T1>, flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
    flowCombine(flow1, flow2, transform)

fun <T1, T2, T3, R> combineStates(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, transform: suspend (T1, T2, T3) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, transform)

fun <T1, T2, T3, T4, R> combineStates(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, transform: suspend (T1, T2, T3, T4) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, transform)

fun <T1, T2, T3, T4, T5, R> combineStates(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, transform: suspend (T1, T2, T3, T4, T5) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, flow5, transform)

fun <T1, T2, T3, T4, T5, T6, R> combineStates(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>, transform: suspend (T1, T2, T3, T4, T5, T6) -> R): Flow<R> =
    combineSix(flow1, flow2, flow3, flow4, flow5, flow6, transform)

/**
 * Emits nothing until every source has emitted at least once. A source that never emits, such as
 * an empty flow, keeps the result silent.
 */
fun <T1, T2, R> combineLatest(flow1: Flow<T1>, flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
    flowCombine(flow1, flow2, transform)

fun <T1, T2, T3, R> combineLatest(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, transform: suspend (T1, T2, T3) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, transform)

fun <T1, T2, T3, T4, R> combineLatest(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, transform: suspend (T1, T2, T3, T4) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, transform)

fun <T1, T2, T3, T4, T5, R> combineLatest(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, transform: suspend (T1, T2, T3, T4, T5) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, flow5, transform)

fun <T1, T2, T3, T4, T5, T6, R> combineLatest(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>, transform: suspend (T1, T2, T3, T4, T5, T6) -> R): Flow<R> =
    combineSix(flow1, flow2, flow3, flow4, flow5, flow6, transform)

/**
 * "All" refers only to the sources: the transform still sees just the latest value of each, not
 * every value ever emitted.
 */
fun <T1, T2, R> combineAll(flow1: Flow<T1>, flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
    flowCombine(flow1, flow2, transform)

fun <T1, T2, T3, R> combineAll(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, transform: suspend (T1, T2, T3) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, transform)

fun <T1, T2, T3, T4, R> combineAll(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, transform: suspend (T1, T2, T3, T4) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, transform)

fun <T1, T2, T3, T4, T5, R> combineAll(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, transform: suspend (T1, T2, T3, T4, T5) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, flow5, transform)

fun <T1, T2, T3, T4, T5, T6, R> combineAll(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>, transform: suspend (T1, T2, T3, T4, T5, T6) -> R): Flow<R> =
    combineSix(flow1, flow2, flow3, flow4, flow5, flow6, transform)

/**
 * Same as combineStates; the singular name changes nothing, and the result is still a plain Flow.
 */
fun <T1, T2, R> combineState(flow1: Flow<T1>, flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
    flowCombine(flow1, flow2, transform)

fun <T1, T2, T3, R> combineState(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, transform: suspend (T1, T2, T3) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, transform)

fun <T1, T2, T3, T4, R> combineState(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, transform: suspend (T1, T2, T3, T4) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, transform)

fun <T1, T2, T3, T4, T5, R> combineState(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, transform: suspend (T1, T2, T3, T4, T5) -> R): Flow<R> =
    flowCombine(flow1, flow2, flow3, flow4, flow5, transform)

fun <T1, T2, T3, T4, T5, T6, R> combineState(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>, transform: suspend (T1, T2, T3, T4, T5, T6) -> R): Flow<R> =
    combineSix(flow1, flow2, flow3, flow4, flow5, flow6, transform)

/**
 * The receiver becomes the first source, so in a.combineWith(b) { x, y -> ... } x comes from a and
 * y from b.
 */
fun <T1, T2, R> Flow<T1>.combineWith(other: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
    flowCombine(this, other, transform)

/**
 * The same ordering holds with three sources: the receiver, then flow2, then flow3, matching the
 * transform's parameters.
 */
fun <T1, T2, T3, R> Flow<T1>.combineWith(flow2: Flow<T2>, flow3: Flow<T3>, transform: suspend (T1, T2, T3) -> R): Flow<R> =
    flowCombine(this, flow2, flow3, transform)

/** A one-value flow carrying [action], so a callback can travel inside a combined view state. */
fun <T> flowCombineAction(action: T): Flow<T> = flowOf(action)
