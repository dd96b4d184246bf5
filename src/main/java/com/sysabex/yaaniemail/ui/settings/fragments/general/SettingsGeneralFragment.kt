/*
 * Shows the general settings screen and finds the conversation-mode switch in the inflated layout.
 * Each time the view is created, the switch is set to unchecked, whatever its state in the layout.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.general

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.base.BaseFragment

class SettingsGeneralFragment:BaseFragment(R.layout.fragment_settings_general) {
    private lateinit var conversationSwitch:SwitchCompat

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        conversationSwitch = ViewCompat.requireViewById(view, R.id.switchConversationMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This relies on conversationSwitch having been assigned in onFragmentViewCreated before
        // this point; otherwise the lateinit access throws.
        uncheckConversationSwitch()
    }

    private fun uncheckConversationSwitch(){
        conversationSwitch.isChecked = false
    }
}
