package com.sysabex.yaaniemail.ui.login.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function so it can be registered as a LiveData Observer.
private class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
  /**
   * Exposes the wrapped function so that two adapters around the same function compare equal.
   */
  override fun getFunctionDelegate(): Function<*>
    = function

  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  override fun equals(other: Any?): Boolean {
    // Equality follows the wrapped function. Removing an observer with a new adapter around the
    // same function therefore still matches.
    return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}
