/*
 * A Throwable built either by wrapping a cause or from any value's toString text.
 */
package com.sysabex.yaaniemail.utils.exception

class DevException : Throwable {
    constructor(throwable: Throwable) : super(throwable)
    constructor(any: Any) : super(any.toString())
}
