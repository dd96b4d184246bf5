/*
 * Shows the rootedDeviceWarning layout through AppCompatActivity's layout constructor, with no
 * logic.
 */
package com.sysabex.yaaniemail.ui.start.activities

import androidx.appcompat.app.AppCompatActivity
import res.AppLayouts

class RootedDeviceWarningActivity :
    AppCompatActivity(AppLayouts.rootedDeviceWarning)
