package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysabex.yaaniemail.ui.compose.theme.YaaniColors

/**
 * Material'ın [Divider]'ının bir yansıması.
 * @param modifier Compose [Modifier] adresi.
 * @param color Divider'ın rengi.
 * @param thickness Divider'ın kalınlığı.
 * @param startIndent Başlangıca uygulanan padding.
 */
@Composable
fun YaaniDivider(
    modifier: Modifier = Modifier,
    color: Color = YaaniColors.onBackground.copy(alpha = 0.12f),
    thickness: Dp = 1.dp,
    startIndent: Dp = 0.dp
) = Divider(
    modifier = modifier,
    color = color,
    thickness = thickness,
    startIndent = startIndent
)
