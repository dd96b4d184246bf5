package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Material'ın [RadioButton]'unun bir yansıması.
 * @param modifier Compose [Modifier] adresi.
 * @param isSelected Seçili olup olmadığı bilgisi.
 * @param onClick Seçim değiştiğinde çalışan bir işlev.
 * @param isEnabled etkin olup olmadığı bilgisi.
 * @param interactionSource [InteractionSource]. Ripple görünümünü state değişiminde kontrol etmek için kullanılıyor.
 */
@Composable
fun YaaniRadioButton(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    onClick: (() -> Unit)? = null,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) = RadioButton(
    selected = isSelected,
    onClick = onClick,
    modifier = modifier,
    enabled = isEnabled,
    interactionSource = interactionSource,
)
