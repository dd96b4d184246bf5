package com.sysabex.yaaniemail.utils.extensions

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Thread-safe delegate that stores and returns a property value with synchronized access.
 */
class StoredValueDelegate<T>(defaultValue: T) : ReadWriteProperty<Any, T> {
    /**
     * Both accessors lock on this delegate, so each delegated property has its own lock, separate
     * from the owning object.
     */
    private var value = defaultValue

    override fun getValue(thisRef: Any, property: KProperty<*>) =
        synchronized(this) { value }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = synchronized(this) {
        this.value = value
    }
}
