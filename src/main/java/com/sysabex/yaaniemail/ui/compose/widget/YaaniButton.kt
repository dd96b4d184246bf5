package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.sysabex.yaaniemail.ui.compose.theme.YaaniColors
import com.sysabex.yaaniemail.ui.compose.theme.displayPreview

/**
 * Material tabanlı bir buton.
 * @param modifier Compose [Modifier] adresi.
 * @param text Buton içindeki metin.
 * @param onClick Dokunmayı bıraktığınızda tetiklenen işlev.
 * @param isEnabled Butonun şu durumu.
 * @param interactionSource [InteractionSource]. Ripple görünümünü state değişiminde kontrol etmek için kullanılıyor.
 * @param shape Düğmenin [Shape]mi.
 */
@Composable
fun YaaniButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RoundedCornerShape(50.dp)
) =
    YaaniButton(
        modifier = modifier,
        onClick = onClick,
        isEnabled = isEnabled,
        interactionSource = interactionSource,
        shape = shape
    ) {
        // Only this text child sets a color, so label contrast comes from YaaniColors.onPrimary,
        // not from the Material button's own content color; a custom background that changes the
        // button color must change this too.
        YaaniText(text = text, color = YaaniColors.onPrimary)
    }

/**
 * [YaaniButton], ama düğmenin içeriğini bir slot olarak tutuyor.
 * @see YaaniButton
 * @param modifier Compose [Modifier] adresi.
 * @param onClick Dokunmayı bıraktığınızda tetiklenen işlev.
 * @param isEnabled Butonun şu durumu.
 * @param interactionSource [InteractionSource]. Ripple görünümünü state değişiminde kontrol etmek için kullanılıyor.
 * @param shape Düğmenin [Shape]mi.
 * @param buttonContent butonun slot olan içeriği.
 */
@Composable
fun YaaniButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RoundedCornerShape(50.dp),
    buttonContent: @Composable RowScope.() -> Unit
) = Button(
    onClick = onClick,
    modifier = modifier,
    enabled = isEnabled,
    interactionSource = interactionSource,
    shape = shape,
    content = buttonContent
)

/**
 * Diğer composable öğeleri gibi [YaaniButton] için de bir önizleme işlevi.
 */
@Composable
private fun YaaniButtonPreview() = displayPreview {
    // Empty click handler keeps the preview free of side effects; isEnabled, shape and
    // interactionSource fall back to their defaults, so it shows the enabled, 50.dp rounded form.
    YaaniButton(text = "Preview button", onClick = {})
}
