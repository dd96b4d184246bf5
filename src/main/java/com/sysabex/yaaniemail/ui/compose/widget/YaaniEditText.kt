package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's text field, written from its caller (ComposableSingletonsYaaniEditTextKt): a plain
 * BasicTextField whose decoration draws the inner field alone, as that file's lambda1 does.
 */
@Composable
fun YaaniEditText(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) =
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        decorationBox = ComposableSingletonsYaaniEditTextKt.lambda1,
    )
