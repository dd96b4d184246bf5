/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value to it;
 * equality and hash code follow the wrapped function, so two wrappers of the same function compare
 * equal.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: Function1<T?, Any>) : Observer<T?>,
    FunctionAdapter {

    override fun onChanged(value: T?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate.equals(other.functionDelegate)
        }

        return false
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
