/*
 * Draws a checkable icon button whose background and icon tint follow one boolean, and implements
 * Checkable so callers can use the standard checked API. The init block reads the icon and
 * starting state from XML attributes, routes clicks to toggle, then paints the first appearance. A
 * click flips the flag, repaints, then notifies the listener; setChecked repaints without
 * notifying.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.YaaniStyleables
import com.sysabex.yaaniemail.databinding.MailimToggleButtonBinding
import colors.ColorCompat

/**
 * Custom toggle button (checkbox-like) used in the Mailim design system: toggles between
 * checked/unchecked states with icon tint and background change.
 */
class MailimToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * Passing this as the parent attaches the layout at once, so image and frame exist before the
     * init block runs.
     */
    private val binding = MailimToggleButtonBinding.inflate(LayoutInflater.from(context), this)
    private var checked = false
    private val toggleIcon: ImageView = binding.image
    private val toggleBackground: FrameLayout = binding.frame
    private var toggleListener: ((Boolean) -> Unit)? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, YaaniStyleables.MailimToggleButton)
        // Resource id 0 is used when no icon attribute is set.
        val iconDrawable: Int = attributes.getResourceId(YaaniStyleables.MailimToggleButton_icon, 0)
        val initialCheckedState: Boolean = attributes.getBoolean(YaaniStyleables.MailimToggleButton_checked, false)
        toggleIcon.setImageResource(iconDrawable)
        checked = initialCheckedState
        // Safe to recycle here because the values were already copied into locals.
        attributes.recycle()

        setOnClickListener(::onToggleClick)

        updateAppearance()
    }

    fun setToggleListener(listener: (Boolean) -> Unit) {
        this.toggleListener = listener
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        checked = !checked
        updateAppearance()
        // The listener runs after the repaint and gets the new value, e.g. unchecked becomes
        // checked and it receives true.
        toggleListener?.invoke(checked)
    }

    private fun onToggleClick(view: View) {
        toggle()
    }

    private fun updateAppearance() {
        if (checked) {
            toggleBackground.setBackgroundResource(DrawableRes.bg_toggle_checked)
            toggleIcon.imageTintList = ColorStateList.valueOf(
                ColorCompat.resolveColor(toggleIcon, ColorRes.toggle_icon_checked)
            )
        } else {
            toggleBackground.setBackgroundResource(DrawableRes.bg_toggle_unchecked)
            toggleIcon.imageTintList = ColorStateList.valueOf(
                ColorCompat.resolveColor(toggleIcon, ColorRes.toggle_icon_unchecked)
            )
        }
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        updateAppearance()
    }
}
