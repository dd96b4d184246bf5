/*
 * A device admin receiver with no overrides, so all DeviceAdminReceiver defaults apply.
 */
package com.sysabex.yaaniemail.services

import android.app.admin.DeviceAdminReceiver

class YaaniMailDeviceAdminReceiver : DeviceAdminReceiver()
