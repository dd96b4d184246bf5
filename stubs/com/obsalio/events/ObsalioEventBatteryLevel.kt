// Stand-in for the missing core of the bundled com.obsalio SDK: the event ObsalioBatteryReceiver sends when
// the battery runs low, with the level in percent.
package com.obsalio.events

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obsalio.ObsalioEvent

class ObsalioEventBatteryLevel(
    @Expose @SerializedName("level") private val level: Int
) : ObsalioEvent() {

    override fun eventCode(): String = "n:bl"
}
