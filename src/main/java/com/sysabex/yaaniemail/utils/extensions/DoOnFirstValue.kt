/*
 * A function reference that pulls out only the value of an IndexedValue and drops its index.
 */
package com.sysabex.yaaniemail.utils.extensions

import kotlin.collections.IndexedValue

val DoOnFirstValue = IndexedValue<Any?>::value
