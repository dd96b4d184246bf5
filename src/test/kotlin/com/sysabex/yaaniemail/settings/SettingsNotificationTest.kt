/*
 * Checks that the notification type stored at the gateway comes up checked in the notification
 * list. It also checks that picking another row sends the new type back to the gateway.
 */
package com.sysabex.yaaniemail.settings

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** Notification settings, from the account settings' row. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsNotificationTest : SettingsCase("notif") {

    @Test
    fun theStoredTypeShowsAndAnotherPickReachesTheGateway() {
        // A stored value of 2 is expected to check the second row, index 1.
        gateway.state.settings.settings["notification_type"] = 2
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_notification_menu_title))
        // Reads the radio of the i-th laid-out row of the list. It is null until the list has that
        // many children, which is why the wait tests radio(3) first.
        fun radio(i: Int) = settings.findViewById<RecyclerView>(R.id.notificationRecyclerView)?.getChildAt(i)?.findViewById<RadioButton>(R.id.notification_option_radio)
        start.waitFor("the stored type shows checked") { radio(3) != null && (0..3).map { radio(it)!!.isChecked } == listOf(false, true, false, false) }
        radio(3)!!.performClick()
        // Clicking the fourth row (index 3) must store a value whose text starts with 4.
        // startsWith accepts both 4 and 4.0, since a Double prints as 4.0.
        start.waitFor("the pick reaches the gateway") { gateway.state.settings.settings["notification_type"].toString().startsWith("4") }
        assertEquals(listOf(false, false, false, true), (0..3).map { radio(it)!!.isChecked })
    }
}
