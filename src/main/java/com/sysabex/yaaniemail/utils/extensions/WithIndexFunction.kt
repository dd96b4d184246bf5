/*
 * A constructor reference that pairs an index with a value as an IndexedValue.
 */
package com.sysabex.yaaniemail.utils.extensions

import kotlin.collections.IndexedValue

internal val WithIndexFunction: (Int, Any?) -> IndexedValue<Any?> = ::IndexedValue
