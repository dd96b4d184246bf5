/*
 * One-off effects for the debug tools screen; NoEffect is the only case defined.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewstate

sealed interface DebugToolsEffect {
    object NoEffect : DebugToolsEffect
}
