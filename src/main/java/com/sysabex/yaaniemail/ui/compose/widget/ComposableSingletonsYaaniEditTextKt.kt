/*
 * Holds reusable composable lambdas: two wrappers that only invoke the inner text field passed in,
 * adding nothing around it, and one showing YaaniEditText with sample text and an empty lambda.
 */
package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.runtime.Composable

object ComposableSingletonsYaaniEditTextKt {
    @JvmField
    var lambda1: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
        innerTextField()
    }

    @JvmField
    var lambda2: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
        innerTextField()
    }

    @JvmField
    var lambda3: @Composable () -> Unit = {
        YaaniEditText("Button text", { })
    }
}
