package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.sysabex.yaaniemail.R

/**
 * The app's toolbar, written from its callers (ComposableSingletonsYaaniToolbarKt, the debug tools
 * screen): a title and a back button that calls onBack.
 */
@Composable
fun YaaniToolbar(title: String, onBack: () -> Unit) = TopAppBar(
    title = { YaaniText(text = title) },
    navigationIcon = {
        IconButton(onClick = onBack) {
            Icon(painter = painterResource(R.drawable.ic_back), contentDescription = null)
        }
    },
)
